/*
 * Binds a recovered guest account to a phone number or an email, identified by its show id and
 * random password, and sets a new password at the same time. Both calls build their body with
 * getBodyMap, which signs the show id, game code, site code, random password and the target phone
 * or email. The handler treats codes 1000 and 2009 alike: it returns the phone or email as
 * "username", read back from the request body. A guest-bind event is logged only on 1000.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回的游客账号绑定手机(204)或邮箱(205)
 */
public class FGTrialBindingAction extends FGAction {

	public FGTrialBindingAction(Context context) {
		super(context);
	}

	public void trialBindingPhone(String showId, String phone, String password, String randPwd, String code) {
		// The phone number is the account part of the signature. password and smscode are sent but
		// not signed.
		HashMap<String, String> bodyMap = getBodyMap(showId, randPwd, phone);
		bodyMap.put("mobile", phone);
		bodyMap.put("password", password);
		bodyMap.put("smscode", code);
		jsonRequest(new FGPostBean(FGConfig.FG_FIND_UID_BINDING_MOBILE, FGRequestCode.FG_REQUEST_CODE_FIND_UID_BINDING_MOBILE, bodyMap));
	}

	/**
	 * The email is the account part of the signature; no verification code is sent on this path.
	 */
	public void trialBindingEmail(String showId, String email, String password, String randPwd) {
		HashMap<String, String> bodyMap = getBodyMap(showId, randPwd, email);
		bodyMap.put("email", email);
		bodyMap.put("password", password);
		jsonRequest(new FGPostBean(FGConfig.FG_FIND_UID_BINDING_EMAIL, FGRequestCode.FG_REQUEST_CODE_FIND_UID_BINDING_EMAIL, bodyMap));
	}

	/**
	 * 签名 = MD5(showid + gamecode + sitecode + randPwd + 手机/邮箱 + timestamp + key)
	 */
	private HashMap<String, String> getBodyMap(String showId, String randPwd, String account) {
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String sitecode = FGConfig.FG_VALUE_GAMEDREAMER;
		String timestamp = FGTimeUtil.getTimestamp();
		String signature = MD5.getMD5(showId + gamecode + sitecode + randPwd + account + timestamp + "SIGN_KEY_PLACEHOLDER");
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", showId);
		bodyMap.put("randPwd", randPwd);
		bodyMap.put("sitecode", sitecode);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", signature);
		return bodyMap;
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		// 1000 绑定成功, 2009 已绑定过
		if (code == FGResultCode.FG_RESULT_CODE_1000 || code == FGResultCode.FG_RESULT_CODE_2009) {
			// 用户名取请求中的手机/邮箱
			if (requestType == FGRequestCode.FG_REQUEST_CODE_FIND_UID_BINDING_MOBILE) {
				// The value comes from the request that was sent, not from the response, so it is
				// exactly what the user entered.
				map.put("username", bean.getBodyMap().get("mobile"));
			} else {
				// Any request type other than mobile binding is taken to be email binding.
				map.put("username", bean.getBodyMap().get("email"));
			}
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				// For 2009 the username is still returned, but no event is logged; the event fires
				// only for a new binding.
				handlerLogEvent(FGEventType.FG_EVENT_TYPE_GUEST_BIND, null);
			}
		}
	}

}
