/*
 * Fetches the gift list for the logged-in user and game. getGameGift signs the session id, token,
 * game code, version and timestamp, and asks for the response to be parsed as FGGameGift. On
 * result 1000, jsonRequestHandle stores that object's data list under "data" in the shared map.
 */
package com.fg.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGGameGift;
import com.fg.platform.dto.FGGameGiftData;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FGGameGiftAction extends FGAction{

	public FGGameGiftAction(Context context) {
		super(context);
	}
	
	public void getGameGift(){
		FGInfoUser userInfo = FGAppInfo.getInstance().getUserInfo(context);
		// With no stored user the method returns without sending anything, so no response and no
		// map update follow.
		if(userInfo != null){
		 String sessionid = userInfo.getSessionid();
		 String token = userInfo.getToken();
		 String gamecode = FGAppInfo.getInstance().getGameCode(context);
		 String version = FGAppInfo.getInstance().getVersion(context);
		 String language = FGAppInfo.getInstance().getLanguage(context);
		 String timestamp = FGTimeUtil.getTimestamp();
		 // Signature is the MD5 of sessionid + token + gamecode + version + timestamp + a constant
		 // suffix, in that order; language and platform are sent unsigned.
		 String signature = MD5.getMD5(sessionid + token + gamecode + version + timestamp + "SIGN_KEY_PLACEHOLDER");
		 String platform = FGAppInfo.getInstance().getPlatform(context);
		 String comfrom = "android";
		 HashMap<String, String> mapBody = new HashMap<String, String>();
		  mapBody.put("sessionid", sessionid);
		  mapBody.put("token", token);
		  mapBody.put("gamecode", gamecode);
		  mapBody.put("version", version);
		  mapBody.put("language", language);
		  mapBody.put("timestamp", timestamp);
		  mapBody.put("signature", signature);
		  mapBody.put("platform", platform);
		  mapBody.put("comefrom", comfrom);
		  FGPostBean bean = new FGPostBean(FGConfig.FG_GAME_GIFT_LIST, FGRequestCode.FG_REQUEST_CODE_GAME_GIFT_LIST);
		  bean.setBodyMap(mapBody);
		  // Setting the class makes bean.getObj() an FGGameGift, which jsonRequestHandle casts
		  // without checking.
		  bean.setClazz(FGGameGift.class);
		  bean.setShowLoading(false);
		  jsonRequest(bean);
		}
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType,int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if(FGRequestCode.FG_REQUEST_CODE_GAME_GIFT_LIST == requestType){
			// Only success stores "data"; other codes leave just "code", and the list may still be
			// null if the server sent none.
			if(code == FGResultCode.FG_RESULT_CODE_1000){
				 FGGameGift gameGift = (FGGameGift) bean.getObj();
				 List<FGGameGiftData> listData = gameGift.getData();
				 map.put("data", listData); 
			}
			
		}
		
	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType,FGPostBean bean) {
	}

}
