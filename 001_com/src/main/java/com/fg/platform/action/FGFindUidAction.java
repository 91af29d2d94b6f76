/*
 * Looks up accounts that match a keyword. checkUid sends the keyword as "showid" together with a
 * random password and a signed timestamp. jsonRequestHandle then collects the usernames from the
 * response's "data" array into the shared map, but only when the result code is 2009.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FGFindUidAction extends FGAction {

	public FGFindUidAction(Context context) {
		super(context);
	}

	/**
	 * 通过账号关键字查找uid
	 * 
	 * @param keyword
	 * @param randomPwd
	 */
	public void checkUid(String keyword, String randomPwd) {
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		// Site code is fixed to "gd" and is part of both the body and the signature.
		String sitecode = "gd";
		String timestamp = FGTimeUtil.getTimestamp();
		// Signature is the MD5 of keyword + gamecode + sitecode + randomPwd + timestamp + a
		// constant suffix, in that order; changing any sent value without updating this breaks the
		// server check.
		String singature = MD5.getMD5(keyword + gamecode + sitecode
				+ randomPwd + timestamp + "SIGN_KEY_PLACEHOLDER");
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid",keyword);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("sitecode", sitecode);
		bodyMap.put("randPwd", randomPwd);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", singature);
		FGPostBean bean = new FGPostBean(FGConfig.FG_CHECK_UID,
				FGRequestCode.FG_REQUEST_CODE_CHECK_UID);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType,
			int code, FGPostBean bean) {
		// Writes to the inherited map field directly, not through getMap() as the other actions
		// do.
		map.put("code", code);
		// Only result code 2009 is parsed; every other code leaves just "code" in the map.
		if(requestType == FGRequestCode.FG_REQUEST_CODE_CHECK_UID && code == FGResultCode.FG_RESULT_CODE_2009){
			try {
				List<String> usernameList = new ArrayList<String>();
				JSONArray arrays = response.getJSONArray("data");
				for(int i = 0; i < arrays.length(); i ++){
					JSONObject obj = arrays.getJSONObject(i);
					String username = obj.getString("username");
					usernameList.add(username);
				}
				map.put("username",usernameList);
			} catch (JSONException e) {
				// If any entry lacks "username" or "data" is missing, the partial list is
				// discarded and no "username" key is set.
				e.printStackTrace();
			}
			
		}

	}

	/**
	 * Network failures are ignored here, so the map is left as it was.
	 */
	@Override
	public void requestFailed(VolleyError error, int reuqestType,
			FGPostBean bean) {
		
	}

}
