package com.fg.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.dto.FGPayItem;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.FGRoleIdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取游戏支持的支付方式，按页返回
 */
public class FGPayAction extends FGAction {

	public FGPayAction(Context context) {
		super(context);
	}

	public void getPayList(String servercode, String level) {
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		FGRoleIdInfo role = FGAppInfo.getInstance().getRoleInfo(context);
		String sessionid = user.getSessionid();
		String token = user.getToken();
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String version = FGAppInfo.getInstance().getVersion(context);
		String timestamp = FGTimeUtil.getTimestamp();
		// sessionid + token + gamecode + servercode + version + timestamp + key
		String signature = MD5.getMD5(sessionid + token + gamecode + servercode + version + timestamp + FGConfig.LOGIN_KEY);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		bodyMap.put("servercode", servercode);
		bodyMap.put("level", level);
		bodyMap.put("roleid", role.getRoleId());
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("version", version);
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", signature);
		// FGRequestCode中没有支付方式列表的请求码，界面也不区分请求类型
		jsonRequest(new FGPostBean(FGConfig.FG_GET_PAY_LIST, 412, bodyMap));
	}

	/**
	 * "items" 每页一个列表，总是存在；"bean" 为本次请求(网页支付拼接参数用)
	 */
	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		List<List<FGPayItem>> items = new ArrayList<List<FGPayItem>>();
		if (code == 1000) {
			JSONArray pages = response.optJSONArray("data");
			for (int i = 0; pages != null && i < pages.length(); i++) {
				items.add(JSON.parseArray(pages.optJSONArray(i).toString(), FGPayItem.class));
			}
		}
		map.put("items", items);
		map.put("bean", bean);
	}

}
