/*
 * Decides at start whether a stored account can log in without credentials, and otherwise sends
 * the user to the login screen. init registers a token-invalid listener. If free login is on and a
 * login name is stored, it then shows a tips dialog that offers to switch account or continue, and
 * continuing sends the free-login request. requestSuccess and requestFail handle the reply. Code
 * 1000 returns the user as JSON through handlerCallback and closes, code 2011 does nothing, and
 * other codes and failures open the login screen. The dialog is kept in a field so each reply path
 * and onDestroy can cancel it.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fg.core.FData;
import com.fg.platform.action.FGLoginFreeAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGLoginTips;
import com.fg.platform.listener.FGLoginFreeTokenInvalidListener;
import com.fg.platform.listener.FGLoginGetServerListener;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;

import java.util.HashMap;

/**
 * 检查账号界面
 * 
 */
public class FgSdkLoginActivity extends FGBaseActivity implements FGLoginGetServerListener {
	
	/**
	 * Free-login action: it supplies the stored login name and the free-login flag, and sends the
	 * request.
	 */
	private FGLoginFreeAction mGDLoginFree;
	/**
	 * Tips dialog created in init; it stays null when no stored user is found.
	 */
	private FGLoginTips mGDLoginTips;

	/**
	 * onCreate 初始化,
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		if (mGDLoginTips != null) {
			mGDLoginTips.cancel();
		}
		// Only replies to the free-login request are handled; other request types are ignored.
		if (data.getRequestType() == FGRequestCode.FG_REQUEST_CODE_LOGIN_FREE) {// 免登陆
			int code = (Integer) data.getData().get("code");
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				User user = (User) data.getData().get("user");
				
				// 这里拿免登陆的用户赋值
				handlerCallback(1, FGUtil.toJson(user));
				// The activity closes only after the user has been passed back.
				getActivity().finish();
			} else if (code == FGResultCode.FG_RESULT_CODE_2011) {

			} else {
				// This path opens the login screen through the plugin helper; the other paths call
				// startActivity directly.
				Intent intent = new Intent(getActivity(), FgLoginActivity.class);
				FGPluginActivityHelper.startActivity(getActivity(), intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void requestFail(FData data) {
		if (mGDLoginTips != null) {
			mGDLoginTips.cancel();
		}
		if (data.getRequestType() == FGRequestCode.FG_REQUEST_CODE_LOGIN_FREE) {// 免登陆
			// 是否是本地用户
			String userName = mGDLoginFree.getLoginName();
			if (userName != null) {
				startActivity(new Intent(getActivity(), FgLoginActivity.class));
				getActivity().finish();
			} else {
				startActivity(new Intent(getActivity(), FgLoginActivity.class));
				getActivity().finish();
			}
		}
	}

	/**
	 * 布局初始化实现
	 */
	@Override
	public void init() {
		// Registered before any request, so an invalid token deletes the stored user record and
		// falls back to the login screen.
		mGDLoginFree.setOnLoginFreeTokenInvalidListener(new FGLoginFreeTokenInvalidListener() {

					public void onLoginFreeTokenInvalidListener(
							final HashMap<String, Object> map) {
						if (mGDLoginTips != null) {
							mGDLoginTips.cancel();
						}
						mGDLoginFree.deleteUserRecord(map);
						startActivity(new Intent(getActivity(),
								FgLoginActivity.class));
						getActivity().finish();
					}
				});
		String userName = mGDLoginFree.getLoginName();
		if (mGDLoginFree.isFreeLogin()) {
			if (userName == null) {
				startActivity(new Intent(getActivity(), FgLoginActivity.class));
				getActivity().finish();
			} else {
				// User info is read once here and captured for the later onLogin callback.
				final FGInfoUser info = FGAppInfo.getInstance().getUserInfo(getActivity());
				// The tip offers to switch account; without a switch the free login is sent after it.
				mGDLoginTips = new FGLoginTips(getActivity()).setTitle(userName).setOnSwitchClickListener(new FGLoginTips.OnSwitchClickListener() {
					public void onSwitch() {
						startActivity(new Intent(getActivity(), FgLoginSwitchActivity.class));
						getActivity().finish();
					}

					public void onLogin() {
						// Sends the stored session id, the login type as text, the show name and
						// the user id.
						mGDLoginFree.freeLogin(info.getSessionid(), info.getLoginType() + "", info.getShowname(), info.getUserid(), true);// 发送免登陆请求
					}
				});
				mGDLoginTips.show();
			}
		} else if (userName != null) {
			startActivity(new Intent(getActivity(), FgLoginActivity.class));
			getActivity().finish();
		} else {
			startActivity(new Intent(getActivity(), FgLoginActivity.class));
			getActivity().finish();
		}
	}

	/**
	 * 侦听器绑定
	 */
	@Override
	public void bindListener() {

	}

	/**
	 * 按键事件
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 销毁时
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the dialog so it does not outlive the activity.
		if (mGDLoginTips != null) {
			mGDLoginTips.cancel();
		}
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onLoginGetServer(User user, Server server) {
		// The server-selection result is returned as JSON of both user and server, with callback
		// type 1.
		handlerCallback(1, FGUtil.toJson(user, server));
	}
}
