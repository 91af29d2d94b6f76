/*
 * Queries the current account's orders by status and date range. Success puts the parsed orders
 * under list. Any other code puts the server's message under msg. A network failure also puts a
 * localized message under msg.
 */
package com.fg.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGOrderInfo;
import com.fg.platform.util.FGConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单查询(407)
 */
public class FGOrderAction extends FGAction {

	public FGOrderAction(Context context) {
		super(context);
	}

	/**
	 * @param type      0 全部, 1 成功, 2 失败
	 * @param startTime yyyy-MM-1
	 * @param endTime   yyyy-MM-31
	 */
	public void getStoreList(Activity activity, String type, String startTime, String endTime) {
		// sessionid + token + gamecode + status + startTime + endTime + timestamp + key
		HashMap<String, String> bodyMap = getSessionBodyMap(type + startTime + endTime);
		// Status, start time and end time are signed in the same order they are added here.
		bodyMap.put("status", type);
		bodyMap.put("startTime", startTime);
		bodyMap.put("endTime", endTime);
		FGPostBean bean = new FGPostBean(FGConfig.GET_STORES, FGRequestCode.FG_REQUEST_CODE_GET_STORES, bodyMap);
		// 界面自带加载中视图
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			List<FGOrderInfo> list = JSON.parseArray(response.optString("data"), FGOrderInfo.class);
			// The parsed list is copied into a new ArrayList; a null parse result stays null.
			map.put("list", list == null ? null : new ArrayList<FGOrderInfo>(list));
		} else {
			// optString gives an empty string when the reply has no message.
			map.put("msg", response.optString("message"));
		}
	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType, FGPostBean bean) {
		// The super call is FGAction's empty default. msg then gets the text of the string
		// resource fg_network_fail.
		super.requestFailed(error, reuqestType, bean);
		Map<String, Object> map = getMap();
		map.put("msg", getString("fg_network_fail"));
	}

}
