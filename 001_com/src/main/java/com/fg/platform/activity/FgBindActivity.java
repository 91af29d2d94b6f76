/*
 * Screen for retrieving a guest account that only sets up its header: the back button is hidden,
 * the close button is shown with this activity as its listener, and the title comes from a string
 * resource.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.utils.ResLoader;

public class FgBindActivity extends FGBaseActivity{
	private TextView fg_header_title;
	private Button fg_header_back, fg_header_close;
	private ImageView fg_fb_icon,fg_email_icon;
	
	private FGServerInfo server;
	private FGRoleIdInfo role;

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
		fg_header_back.setVisibility(View.GONE);
		fg_header_close.setVisibility(View.VISIBLE);
		// onClick has an empty body, so the close button does nothing here.
		fg_header_close.setOnClickListener(this);
		
		fg_header_title.setText(ResLoader.getString(this,
				"fg_retrieve_guest_account_title"));
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 设置屏幕方向
	 */
	@Override
	public int getScreenOrientation() {
		// Takes its orientation from the plugin's pay setting, the same value FgAlipayActivity
		// uses.
		return FGAppInfo.getInstance().getPluginParams(getActivity())
				.getOrientationPay();
	}
}
