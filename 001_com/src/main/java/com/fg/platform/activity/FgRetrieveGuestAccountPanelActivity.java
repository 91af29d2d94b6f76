/*
 * Offers email or Facebook binding, in a mode set by "type" in the launch extras. With type 1 the
 * user binds as a member. Any other type forwards showid and randPwd to trial email binding.
 * Facebook binding runs through FGLoginBindingAction, which also receives onActivityResult. A
 * binding reply with code 1000 sends callback 17 with state true and finishes the activities,
 * while back or the header back button sends state false.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGLoginBindingAction;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

import java.util.HashMap;

/**
 * 找回游客
 */
public class FgRetrieveGuestAccountPanelActivity extends FGBaseActivity {
	private ImageView fg_email_icon, fg_fb_icon;
	private Button fg_header_back;
	private TextView fg_header_title;

	private FGLoginBindingAction mGDLoginBindingAction;
	private int type;// 1点击主体时以会员的身份绑定 2点击游客登陆时，帮助游客用户找回账号
	private String showId;
	private String randPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_FACEBOOK) {
			FGToast.showToast(getActivity(), data.getMessage());
			// Only code 1000 sends the callback; any other code just shows the message.
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				HashMap<String, Object> resultMap = new HashMap<String, Object>();
				resultMap.put("state", true);
				handlerCallback(17, JSON.toJSONString(resultMap));
				FGApplication.getInstance().finishActivitys();
			}
		}
	}

	@Override
	public void requestFail(FData data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mGDLoginBindingAction != null) {
			// Forwarding lets the Facebook login result reach the binding action after super has
			// handled it.
			mGDLoginBindingAction.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void init() {
		@SuppressWarnings("unchecked")
		HashMap<String, String> mapIntent = (HashMap<String, String>) getIntent().getExtras().getSerializable(
				"PROXY_INTENT_DATA");
		if (mapIntent == null) {
			// FGLoginSnackbar and FGLoginBindingToast pass only the int extra "type"
			mapIntent = new HashMap<String, String>();
			// When the int extra is missing it defaults to 0, which takes the same non-member path
			// as type 2.
			mapIntent.put("type", String.valueOf(getIntent().getIntExtra("type", 0)));
		}
		type = Integer.valueOf(mapIntent.get("type"));
		// In the fallback map showid and randPwd are null, so the email path then passes null
		// extras.
		showId = mapIntent.get("showid");
		randPwd = mapIntent.get("randPwd");

		fg_header_title.setText(ResLoader.getString(getActivity(), "fg_retrieve_guest_account_title"));
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back, fg_email_icon, fg_fb_icon);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			mFinish();
		} else if (v == fg_email_icon) {
			if (type == 1) {
				FGPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),
						FgLoginBindingEmailActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), FgTrialBindingEmailActivity.class);
				intent.putExtra("showid", showId);
				intent.putExtra("randPwd", randPwd);
				FGPluginActivityHelper.startActivity(getActivity(), intent);
			}
		} else if (v == fg_fb_icon) {
			if (type == 1) {
				mGDLoginBindingAction.turn2Facebook(getActivity());
			} else {
				mGDLoginBindingAction.turn2Facebook(getActivity());
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mFinish();
	}

	/**
	 * Sends callback 17 with {"state":false}, then closes this screen.
	 */
	private void mFinish() {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("state", false);
		handlerCallback(17, JSON.toJSONString(resultMap));
		finish();
	}
}
