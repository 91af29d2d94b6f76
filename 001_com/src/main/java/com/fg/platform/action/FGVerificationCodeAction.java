/*
 * Sends and checks verification codes by SMS and email, for phone binding and for password
 * recovery. Every request is built by getBodyMap, which adds the common fields and a signature.
 * The signature covers the caller's request-specific fields, concatenated in a fixed order,
 * followed by the game code and timestamp. The handler only records the result code.
 */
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
 * 手机短信/邮件验证码的发送与校验
 */
public class FGVerificationCodeAction extends FGAction {

	public FGVerificationCodeAction(Context context) {
		super(context);
	}

	/**
	 * 绑定手机：发送短信验证码(210)
	 */
	public void sendBindSms(String phone, String areaCode) {
		// The phone number comes before the area code in the signed string; sendForgetSms uses the
		// same order.
		HashMap<String, String> bodyMap = getBodyMap(phone + areaCode);
		bodyMap.put("mobile", phone);
		bodyMap.put("areacode", areaCode);
		// 已登录时带上当前会话
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		// Session fields are added only when a user is stored. They are not covered by the
		// signature.
		if (user != null) {
			bodyMap.put("sessionid", user.getSessionid());
			bodyMap.put("token", user.getToken());
		}
		jsonRequest(new FGPostBean(FGConfig.FG_BIND_SMS, FGRequestCode.FG_BIND_SMS, bodyMap));
	}

	/**
	 * 校验短信验证码(211)
	 */
	public void validSms(String phone, String areaCode, String code) {
		// The SMS code is appended after the phone number and area code in the signed string.
		HashMap<String, String> bodyMap = getBodyMap(phone + areaCode + code);
		bodyMap.put("mobile", phone);
		bodyMap.put("areacode", areaCode);
		bodyMap.put("smscode", code);
		jsonRequest(new FGPostBean(FGConfig.FG_BIND_VALID_SMS, FGRequestCode.FG_VALID_SMS, bodyMap));
	}

	/**
	 * 忘记密码：发送短信验证码(202)
	 */
	public void sendForgetSms(String phone, String areaCode) {
		HashMap<String, String> bodyMap = getBodyMap(phone + areaCode);
		bodyMap.put("mobile", phone);
		bodyMap.put("areacode", areaCode);
		jsonRequest(new FGPostBean(FGConfig.FG_FORGET_SMS, FGRequestCode.FG_FORGET_SMS, bodyMap));
	}

	/**
	 * 忘记密码：发送邮件验证码(212)
	 */
	public void sendEmail(String email) {
		HashMap<String, String> bodyMap = getBodyMap(email);
		bodyMap.put("email", email);
		jsonRequest(new FGPostBean(FGConfig.FG_FORGET_SEND_EMAIL, FGRequestCode.FG_REQUEST_CODE_SEND_EMAIL, bodyMap));
	}

	/**
	 * 校验邮件验证码(213)
	 */
	public void validEmail(String email, String code) {
		// The email comes first and the mail code second in the signed string.
		HashMap<String, String> bodyMap = getBodyMap(email + code);
		bodyMap.put("email", email);
		bodyMap.put("mailcode", code);
		jsonRequest(new FGPostBean(FGConfig.FG_VALID_EMAIL, FGRequestCode.FG_REQUEST_CODE_VALID_EMAIL, bodyMap));
	}

	/**
	 * 公共参数，签名 = MD5(字段 + gamecode + timestamp + key)
	 */
	private HashMap<String, String> getBodyMap(String fields) {
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String timestamp = FGTimeUtil.getTimestamp();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", MD5.getMD5(fields + gamecode + timestamp + FGConfig.LOGIN_KEY));
		return bodyMap;
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		// No response data is read; only the code is returned.
		map.put("code", code);
	}

}
