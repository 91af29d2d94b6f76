/*
 * Requests the list of phone area codes without a session. On success, the reply's data array is
 * parsed into FGPhoneAreaCodeInfo objects for the shared map.
 */
package com.fg.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGPhoneAreaCodeInfo;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取电话区号列表(409)
 */
public class FGGetPhoneAreaAction extends FGAction {

	public FGGetPhoneAreaAction(Context context) {
		super(context);
	}

	/**
	 * 在子线程中调用，不显示加载框
	 */
	public void getPhoneArea() {
		// Unlike the other actions here, no gamecode, version, machine id or signature is sent;
		// only language, platform, comefrom and timestamp.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", FGTimeUtil.getTimestamp());
		FGPostBean bean = new FGPostBean(FGConfig.FG_GET_PHONE_AREA, FGRequestCode.FG_REQUEST_CODE_GET_PHONE_AREA, bodyMap);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			// data is taken as raw JSON text and parsed with fastjson; any other code puts only
			// code in the map.
			List<FGPhoneAreaCodeInfo> list = JSON.parseArray(response.optString("data"), FGPhoneAreaCodeInfo.class);
			map.put("data", list);
		}
	}

}
