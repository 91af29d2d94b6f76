/*
 * Claims a gift code for the current session on one server and passes the reply to the screen
 * through the shared map.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGGetGameGift;
import com.fg.platform.util.FGConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 领取礼包码(602)
 */
public class FGGetGameGiftAction extends FGAction {

	public FGGetGameGiftAction(Context context) {
		super(context);
	}

	/**
	 * @param roleId 可以为null
	 */
	public void getGameGift(String serverCode, String id, String roleId) {
		// sessionid + token + gamecode + id + servercode + timestamp + key
		HashMap<String, String> bodyMap = getSessionBodyMap(id + serverCode);
		bodyMap.put("id", id);
		bodyMap.put("servercode", serverCode);
		// roleid is sent only when given and is never part of the signature, which covers id and
		// server code.
		if (roleId != null) {
			bodyMap.put("roleid", roleId);
		}
		FGPostBean bean = new FGPostBean(FGConfig.FG_GET_GAME_GIFT, FGRequestCode.FG_REQUEST_CODE_GET_GAME_GIFT, bodyMap, FGGetGameGift.class);
		// 界面自带加载中视图
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		// 1000 领取成功, 5001 已领取过
		if (code == FGResultCode.FG_RESULT_CODE_1000 || code == FGResultCode.FG_RESULT_CODE_5001) {
			// Both success and already-claimed put the parsed reply object under data; any other
			// code leaves only code in the map.
			map.put("data", bean.getObj());
		}
	}

}
