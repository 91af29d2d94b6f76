/*
 * Registers a new member account and, when the result code is 1000, stores the returned user as
 * the logged-in user, so a successful registration also logs in. The request always carries the
 * fixed site code. The handler records the result code in the shared result map for every reply.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.util.FGConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册会员(104)，注册成功即登录
 */
public class FGRegistAction extends FGAction {

	public FGRegistAction(Context context) {
		super(context);
	}

	public void reg(String userName, String password) {
		String sitecode = FGConfig.FG_VALUE_GAMEDREAMER;
		// username + password + gamecode + sitecode + timestamp + key
		HashMap<String, String> bodyMap = getLoginBodyMap(userName + password, sitecode);
		bodyMap.put("username", userName);
		bodyMap.put("password", password);
		bodyMap.put("sitecode", sitecode);
		FGPostBean bean = new FGPostBean(FGConfig.FG_REGIST, FGRequestCode.FG_REQUEST_CODE_REGIST, bodyMap);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			// "user" is set only on 1000, so callers must not expect it with any other code.
			map.put("user", FGLoginAction.saveLoginUser(context, response));
		}
	}

}
