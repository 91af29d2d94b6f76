package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;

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
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		String sessionid = user.getSessionid();
		String token = user.getToken();
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String timestamp = FGTimeUtil.getTimestamp();
		// sessionid + token + gamecode + oldPwd + newPwd + timestamp + key
		String signature = MD5.getMD5(sessionid + token + gamecode + oldPassword + newPassword + timestamp + FGConfig.LOGIN_KEY);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		bodyMap.put(FGConfig.FG_PARAMS_OLDPWD, oldPassword);
		bodyMap.put(FGConfig.FG_PARAMS_NEWPWD, newPassword);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("version", FGAppInfo.getInstance().getVersion(context));
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", signature);
		jsonRequest(new FGPostBean(FGConfig.FG_RESET_PASSWORD, FGRequestCode.FG_REQUEST_CODE_FG_RESET_PASSWORD, bodyMap));
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
	}

}
