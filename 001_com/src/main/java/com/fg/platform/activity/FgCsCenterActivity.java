/*
 * Customer-service menu with an email entry and an online entry. init checks the launch parameters
 * through getParams_2, and only when they pass does it set the title and log an open-service
 * event. Email opens FgCsEmailActivity. Online opens FgCsOnlineActivity, passing the stored
 * serverCode in the same "PROXY_INTENT_DATA" map form, and back finishes the activity.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.util.FGLog;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

import java.util.HashMap;

public class FgCsCenterActivity extends FGBaseActivity {

	private FGFixLinearLayout fg_email,fg_online;
	private Button fg_header_back;
	private TextView fg_header_title;

	/**
	 * Set in init only when getParams_2 returns true; onClick and getString use it.
	 */
	private Activity mActivity;

	private String serverCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
	}

	@Override
	public void requestFail(FData data) {
	}

	@Override
	public void init() {
		if (getParams_2()) {
			mActivity = getActivity();
			fg_header_title.setText(getString("fg_cs_center"));
			FGLog.addLogEvent(mActivity, FGEventType.FG_EVENT_TYPE_OPEN_CS);
		}
	}

	@Override
	public void bindListener() {
		setOnClick(fg_email, fg_online, fg_header_back);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_email) {
			startActivity(new Intent(mActivity, FgCsEmailActivity.class));
		} else if (v == fg_online) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("serverCode", serverCode);
			Intent intent = new Intent(mActivity, FgCsOnlineActivity.class);
			intent.putExtra("PROXY_INTENT_DATA", map);
			startActivity(intent);
		} else if (v == fg_header_back) {
			mActivity.finish();
		}
	}

	/**
	 * Returns false only when a map is passed without "serverCode". With no extras or no map, it
	 * hides the online entry and still returns true, so serverCode stays null.
	 */
	public boolean getParams_2() {
		boolean ret = true;

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> mapIntent = (HashMap<String, String>) bundle
					.getSerializable("PROXY_INTENT_DATA");
			if (mapIntent != null) {
				// 游戏调用界面所需要传入参数为空
				if (!mapIntent.containsKey("serverCode")) {
					showParamsError(401);
					ret = false;
				}else {
					serverCode = mapIntent.get("serverCode");
				}
			}else{
				fg_online.setVisibility(View.GONE);
			}
		}else{
			fg_online.setVisibility(View.GONE);
		}
		return ret;
	}

	private String getString(String resName) {
		return ResLoader.getString(mActivity, resName);
	}
}
