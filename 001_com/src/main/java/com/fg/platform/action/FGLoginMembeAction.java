/*
 * Logs in with a username and password. Both are signed ahead of gamecode and sent with the
 * device's machine id. On success, the reply is stored through FGLoginAction.saveLoginUser and an
 * account-login event is logged.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.util.FGConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员登录(103)：电邮/电话账号
 */
public class FGLoginMembeAction extends FGAction {

	public FGLoginMembeAction(Context context) {
		super(context);
	}

	public void loginMember(String userName, String password) {
		// username + password + gamecode + timestamp + key
		HashMap<String, String> bodyMap = getLoginBodyMap(userName + password, "");
		bodyMap.put("username", userName);
		bodyMap.put("password", password);
		FGPostBean bean = new FGPostBean(FGConfig.FG_LOGIN_MEMBER, FGRequestCode.FG_REQUEST_CODE_LOGIN_MEMBER, bodyMap);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			map.put("user", FGLoginAction.saveLoginUser(context, response));
			// The event is logged after the user is saved; a failed code puts only code in the
			// map.
			handlerLogEvent(FGEventType.FG_EVENT_TYPE_ACCOUNT_LOGIN, null);
		}
	}

}
