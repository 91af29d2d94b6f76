/*
 * Changes the logged-in user's password by sending the old and new passwords with the session
 * fields. Only the server result code is recorded, under "code"; no response data is read, so
 * callers judge success from the code alone.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.util.FGConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码(208)
 */
public class FGResetPasswordAction extends FGAction {

	public FGResetPasswordAction(Context context) {
		super(context);
	}

	public void resetPassword(String oldPassword, String newPassword) {
		// sessionid + token + gamecode + oldPwd + newPwd + timestamp + key
		HashMap<String, String> bodyMap = getSessionBodyMap(oldPassword + newPassword);
		bodyMap.put(FGConfig.FG_PARAMS_OLDPWD, oldPassword);
		bodyMap.put(FGConfig.FG_PARAMS_NEWPWD, newPassword);
		jsonRequest(new FGPostBean(FGConfig.FG_RESET_PASSWORD, FGRequestCode.FG_REQUEST_CODE_FG_RESET_PASSWORD, bodyMap));
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
	}

}
