package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;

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
		String machineid = FGAppInfo.getInstance().getMachineID(context);
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String sitecode = FGConfig.FG_VALUE_GAMEDREAMER;
		String timestamp = FGTimeUtil.getTimestamp();
		// username + password + gamecode + sitecode + timestamp + key
		String signature = MD5.getMD5(userName + password + gamecode + sitecode + timestamp + FGConfig.LOGIN_KEY);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("username", userName);
		bodyMap.put("password", password);
		bodyMap.put("machineid", machineid);
		bodyMap.put("sitecode", sitecode);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("version", FGAppInfo.getInstance().getVersion(context));
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", signature);
		FGPostBean bean = new FGPostBean(FGConfig.FG_REGIST, FGRequestCode.FG_REQUEST_CODE_REGIST, bodyMap);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == 1000) {
			map.put("user", FGLoginAction.saveLoginUser(context, response));
		}
	}

}
