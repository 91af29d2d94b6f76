/*
 * Fetches the game's server list and the server recommended to the current user, and records the
 * server the user last entered; all three are session-signed requests. On code 1000, responses are
 * parsed with fastjson into FGServerInfo objects and stored in the result map under "list" or
 * "server". The save request produces only "code". The recommend and save calls hide the loading
 * indicator, and save also hides error toasts.
 */
package com.fg.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fg.core.FGPostBean;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.util.FGConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区服列表(403)、指定区服(402)、保存最近区服(411)，供 FgServerActivity 使用
 */
public class FGServerAction extends FGAction {

	public FGServerAction(Context context) {
		super(context);
	}

	/**
	 * 游戏的全部区服，结果 "list" = List&lt;FGServerInfo&gt;
	 */
	public void getServerList() {
		// An empty string means the signature has no request-specific part.
		jsonRequest(new FGPostBean(FGConfig.GET_SERVICE_LIST, FGRequestCode.FG_REQUEST_CODE_GET_SERVICE_LIST, getSessionBodyMap("")));
	}

	/**
	 * 推荐给当前用户的区服(最近登录或最新)，结果 "server" = FGServerInfo，可能为 null
	 */
	public void getAppointServer() {
		FGPostBean bean = new FGPostBean(FGConfig.APPOIT_SERVER, FGRequestCode.FG_REQUEST_CODE_APPOIT_SERVER, getSessionBodyMap(""));
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	/**
	 * 记下用户最近进入的区服，不提示结果
	 */
	public void saveServer(String servercode) {
		HashMap<String, String> bodyMap = getSessionBodyMap(servercode);
		// servercode appears both in the signed string and as a body field.
		bodyMap.put("servercode", servercode);
		FGPostBean bean = new FGPostBean(FGConfig.SAVE_SERVER, FGRequestCode.FG_REQUEST_CODE_SAVE_SERVER, bodyMap);
		bean.setShowLoading(false);
		bean.setShowErrorToast(false);
		jsonRequest(bean);
	}


	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			if (requestType == FGRequestCode.FG_REQUEST_CODE_GET_SERVICE_LIST) {
				JSONArray data = response.optJSONArray("data");
				// A missing "data" array is parsed as "[]", so "list" is an empty list rather than
				// null on success.
				map.put("list", JSON.parseArray(data == null ? "[]" : data.toString(), FGServerInfo.class));
			} else if (requestType == FGRequestCode.FG_REQUEST_CODE_APPOIT_SERVER) {
				JSONObject data = response.optJSONObject("data");
				// Even on success "server" can be null, when the response has no "data" object.
				map.put("server", data == null ? null : JSON.parseObject(data.toString(), FGServerInfo.class));
			}
		}
	}

}
