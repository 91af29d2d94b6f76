/*
 * Payment method chooser: it shows the role name and the user's display name, and has a WeChat and
 * an Alipay icon. Tapping an icon points this activity's own intent at the matching single-payment
 * activity and starts it, so every extra passes along unchanged. init needs server info from
 * FGAppInfo; without it, it reports a parameter error and stops before reading the "level" extra.
 * A step counter, index, decides whether the header back button is visible and what the back key
 * does.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.dto.FGPayItem;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.util.FGLog;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

import java.util.HashMap;
import java.util.List;

public class FgNativePayActivity extends FGBaseActivity {

	private TextView fg_pay_rolename;
	private TextView fg_pay_user;
	private ImageView wechat_pay;
	private ImageView ali_pay;

	// 标题
	private TextView fg_header_title;
	// 关闭
	private Button fg_header_close;
	// 返回
	private Button fg_header_back;

	/**
	 * Step counter: 0 hides the header back button, and 1 or more shows it.
	 */
	private int index = 0;

	private List<FGPayItem> items;

	private FGPostBean bean;

	private FGServerInfo server;
	/**
	 * Taken from the "level" entry of the PROXY_INTENT_DATA map; it stays null if init returns
	 * early.
	 */
	private String level;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FGLog.log("pay create");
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
		// Hidden at the start to match index 0.
		fg_header_back.setVisibility(View.GONE);
		fg_header_title.setText(ResLoader.getString(this, "fg_pay_title"));
		// Each template string from resources is filled by String.format with the role name or the
		// display name.
		fg_pay_rolename.setText(String.format(ResLoader.getString(this, "fg_pay_rolename"), FGAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName()));
		fg_pay_user.setText(String.format(ResLoader.getString(this, "fg_pay_user"), FGAppInfo.getInstance().getUserInfo(this).getShowname()));

		// Header clicks are wired here; bindListener wires the two pay icons.
		fg_header_back.setOnClickListener(this);
		// Header clicks are set here, while bindListener sets only the two pay icons.
		fg_header_close.setOnClickListener(this);
		fg_header_close.setVisibility(View.VISIBLE);
		server = FGAppInfo.getInstance().getServer(getActivity());
		if (server == null) {
			// init returns here, so the intent extras and "level" are not read.
			showParamsError("server is null", 310);
			return;
		}
		Bundle bundle = getIntent().getExtras();
		// Expects the extras to hold a HashMap under PROXY_INTENT_DATA; with no extras or no map,
		// the next call throws NullPointerException.
		HashMap<String, String> map = (HashMap<String, String>) bundle.getSerializable("PROXY_INTENT_DATA");
		level = map.get("level");

	}

	@Override
	public void bindListener() {
		setOnClick(wechat_pay, ali_pay);
	}

	@Override
	public void onClick(View view) {
		if (view == fg_header_close) {
			getActivity().finish();
		} else if (view == wechat_pay) {
			// setClass changes this activity's own intent in place, so the started screen gets the
			// same extras, including PROXY_INTENT_DATA.
			getActivity().getIntent().setClass(getActivity(), FgSingleWechatPayActivity.class);
			startActivity(getActivity().getIntent());
		} else if (view == ali_pay) {
			getActivity().getIntent().setClass(getActivity(), FgSingleAlipayActivity.class);
			startActivity(getActivity().getIntent());
		}
	}

	public void changeItem(int i) {
		// Worked example: starting at 0, changeItem(1) gives 1 and shows the back button, and
		// changeItem(-1) returns to 0 and hides it; a negative index leaves the visibility
		// unchanged.
		index = index + i;
		if (index >= 1) {
			fg_header_back.setVisibility(View.VISIBLE);
		} else if (index == 0) {
			fg_header_back.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The base handling runs first; then index 0 closes the screen, and any other value steps
		// back one.
		super.onBackPressed();
		if (index == 0) {
			getActivity().finish();
		} else {
			changeItem(-1);
		}
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public int getScreenOrientation() {
		// Uses the plugin's payment orientation setting.
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
