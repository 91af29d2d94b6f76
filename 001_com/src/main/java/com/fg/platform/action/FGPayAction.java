/*
 * Fetches the payment methods for a server and role level, using the stored role's id. The reply's
 * data is an array of pages, each an array of items. Every page is parsed into FGPayItem objects,
 * and the shared map receives code, items and the request bean.
 */
package com.fg.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGPayItem;
import com.fg.platform.util.FGConfig;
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
		// The stored role supplies roleid, which is sent but not signed.
		FGRoleIdInfo role = FGAppInfo.getInstance().getRoleInfo(context);
		// sessionid + token + gamecode + servercode + version + timestamp + key
		HashMap<String, String> bodyMap = getSessionBodyMap(servercode + FGAppInfo.getInstance().getVersion(context));
		bodyMap.put("servercode", servercode);
		bodyMap.put("level", level);
		bodyMap.put("roleid", role.getRoleId());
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
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			JSONArray pages = response.optJSONArray("data");
			// For example, data [[a,b],[c]] gives two pages holding 2 and 1 items. A missing data
			// array leaves items empty.
			for (int i = 0; pages != null && i < pages.length(); i++) {
				items.add(JSON.parseArray(pages.optJSONArray(i).toString(), FGPayItem.class));
			}
		}
		map.put("items", items);
		map.put("bean", bean);
	}

}
