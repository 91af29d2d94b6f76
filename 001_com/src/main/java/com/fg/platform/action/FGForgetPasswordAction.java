/*
 * Resets a user's password with a verification code. forgetPassword signs username, new password,
 * code, game code and timestamp, and posts them. On result 1000, jsonRequestHandle copies the
 * username back into the shared map so the caller can reuse it, for example to pre-fill login.
 */
package com.fg.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FGForgetPasswordAction extends FGAction{

	public FGForgetPasswordAction(Context context) {
		super(context);
	}
	
	/**
	 * 忘记密码
	 * @param username 用户名
	 * @param newpassword 新密码
	 * @param validCode 验证码
	 */
	public void forgetPassword(String username,String newpassword,String validCode){
		 String gamecode = FGAppInfo.getInstance().getGameCode(context);
		 String timestamp = FGTimeUtil.getTimestamp();
		 // Signature order is username + newpassword + validCode + gamecode + timestamp + a
		 // constant suffix; the new password is signed and also sent as plain "password".
		 String signature = MD5.getMD5(username+newpassword+validCode+gamecode+timestamp+"SIGN_KEY_PLACEHOLDER");
		 HashMap<String, String> bodyMap = new HashMap<String, String>();
		 bodyMap.put("username", username);
		 bodyMap.put("password", newpassword);
		 bodyMap.put("validCode", validCode);
		 bodyMap.put("gamecode", gamecode);
		 bodyMap.put("timestamp", timestamp);
		 bodyMap.put("language",FGAppInfo.getInstance().getLanguage(context));
		 bodyMap.put("comefrom", "android");
		 bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		 bodyMap.put("signature", signature);
		 FGPostBean bean = new FGPostBean(FGConfig.FG_FORGET_PASSWORD, FGRequestCode.FG_REQUEST_CODE_FORGET_PASSWORD);
		 bean.setBodyMap(bodyMap);
		 jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType,int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if(FGRequestCode.FG_REQUEST_CODE_FORGET_PASSWORD == requestType){
			if(code == FGResultCode.FG_RESULT_CODE_1000){
				// The username is taken from the request's own body map, not from the response.
				map.put("username", bean.getBodyMap().get("username"));
			}
		}
	}

	/**
	 * Transport failures add nothing to the map.
	 */
	@Override
	public void requestFailed(VolleyError error, int reuqestType,FGPostBean bean) {
	
	}


}
