/*
 * Logs in again with a stored session. getLoginName and isFreeLogin read the stored user.
 * freeLogin sends a login-signed request and attaches userId and showname to the bean as extra
 * data. If the base reports an invalid token for this request, the listener receives that data
 * map, which deleteUserRecord accepts to remove the stale login record. A successful reply is
 * saved through FGLoginAction.saveLoginUser.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.listener.FGLoginFreeTokenInvalidListener;
import com.fg.platform.util.FGConfig;
import com.fg.sdk.dto.FGInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 免登陆(104)：用本地保存的会话重新登录
 */
public class FGLoginFreeAction extends FGAction {

	/**
	 * Optional; with no listener, an invalid token is ignored here.
	 */
	private FGLoginFreeTokenInvalidListener tokenInvalidListener;

	public FGLoginFreeAction(Context context) {
		super(context);
	}

	public void setOnLoginFreeTokenInvalidListener(FGLoginFreeTokenInvalidListener listener) {
		this.tokenInvalidListener = listener;
	}

	/**
	 * 本地保存的登录账号，没有返回null
	 */
	public String getLoginName() {
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		return user == null ? null : user.getShowname();
	}

	/**
	 * 本地保存有会话时可免登陆
	 */
	public boolean isFreeLogin() {
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		// A stored user without a session id does not qualify.
		return user != null && user.getSessionid() != null;
	}

	/**
	 * @param isShowLoading 是否显示加载框
	 */
	public void freeLogin(String sessionid, String loginType, String showname, String userid, boolean isShowLoading) {
		// sessionid + userId + gamecode + timestamp + key
		HashMap<String, String> bodyMap = getLoginBodyMap(sessionid + userid, "");
		// sessionid and userId are both signed and sent. showname and type are sent unsigned.
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("userId", userid);
		bodyMap.put("showname", showname);
		bodyMap.put("type", loginType);
		FGPostBean bean = new FGPostBean(FGConfig.FG_LOGIN_FREE, FGRequestCode.FG_REQUEST_CODE_LOGIN_FREE, bodyMap);
		// token失效时用来删除本地登录记录
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("userId", userid);
		data.put("showname", showname);
		// These keys are the ones deleteUserRecord reads back.
		bean.setData(data);
		bean.setShowLoading(isShowLoading);
		jsonRequest(bean);
	}

	/**
	 * 删除token失效的登录记录
	 */
	public void deleteUserRecord(HashMap<String, Object> map) {
		// Expects the map built in freeLogin, with String values under userId and showname.
		FGAppInfo.getInstance().deleteUserRecord(context, (String) map.get("userId"), (String) map.get("showname"));
	}

	@Override
	public void handlerTokenInvaild(int requestType, HashMap<String, Object> dataMap) {
		// Token-invalid reports for other request types are dropped.
		if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_FREE && tokenInvalidListener != null) {
			tokenInvalidListener.onLoginFreeTokenInvalidListener(dataMap);
		}
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			// No event is logged for this login, unlike the guest, Facebook and member logins.
			map.put("user", FGLoginAction.saveLoginUser(context, response));
		}
	}

}
