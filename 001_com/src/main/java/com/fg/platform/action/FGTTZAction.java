/*
 * Handles TTZ payments in three steps: load the purchasable items, place an order, then tell the
 * server to deliver once the payment SDK reports success. The order request is flagged native and
 * read in nativeJsonRequestHandler, which keeps the returned order id in odrerId. pay sends that
 * id, so on the same instance pay must follow a successful getOrder. Item-list and pay results go
 * into the shared result map under "items" and "result"; the order result goes under "gdOrderId".
 */
package com.fg.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.pay.gp.Base64;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;
import com.twm.pt.gamecashflow.model.BillItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 天天赚(TTZ)支付：商品列表(405)、下单(801)、发放(802)
 */
public class FGTTZAction extends FGAction {

	/** 平台订单号 */
	private String odrerId;

	public FGTTZAction(Context context) {
		super(context);
	}

	/**
	 * The body is built here rather than by a shared helper. The signature joins sessionid, token,
	 * gamecode, servercode, version, language, platform, comefrom, channel and timestamp in that
	 * order before the key. roleid is sent but not signed.
	 */
	public void getTTZItemList(String servercode, String roleid) {
		// user is used without a null check, so this call requires a logged-in user.
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		String sessionid = user.getSessionid();
		String token = user.getToken();
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String language = FGAppInfo.getInstance().getLanguage(context);
		String timestamp = FGTimeUtil.getTimestamp();
		String version = FGAppInfo.getInstance().getVersion(context);
		String platform = FGAppInfo.getInstance().getPlatform(context);
		String comefrom = FGConfig.FG_COMEFROM;
		// channel takes the TTZ origin value, while comefrom keeps the general one.
		String channel = FGConfig.TTZ_COMEFROM;
		String signature = MD5.getMD5(sessionid + token + gamecode + servercode + version + language + platform + comefrom + channel
				+ timestamp + FGConfig.LOGIN_KEY);
		HashMap<String, String> mapBody = new HashMap<String, String>();
		mapBody.put("gamecode", gamecode);
		mapBody.put("sessionid", sessionid);
		mapBody.put("token", token);
		mapBody.put("language", language);
		mapBody.put("version", version);
		mapBody.put("servercode", servercode);
		mapBody.put("roleid", roleid);
		mapBody.put("platform", platform);
		mapBody.put("comefrom", comefrom);
		mapBody.put("channel", channel);
		mapBody.put("timestamp", timestamp);
		mapBody.put("signature", signature);
		jsonRequest(new FGPostBean(FGConfig.FG_GET_ITEM_LIST, FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST, mapBody));
	}

	/**
	 * 下单，成功后 "gdOrderId" 为平台订单号；失败按请求失败通知
	 */
	public void getOrder(String roleid, String servercode, String itemId) {
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		String machineid = FGAppInfo.getInstance().getMachineID(context);
		String sessionid = user.getSessionid();
		String token = user.getToken();
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		// Unlike the item-list request, comefrom here is the TTZ origin value itself.
		String comefrom = FGConfig.TTZ_COMEFROM;
		String timestamp = FGTimeUtil.getTimestamp();
		// The signed order is machineid, sessionid, token, itemId, gamecode, servercode, comefrom,
		// timestamp, then the key. platform and roleid are sent but not signed.
		String signature = MD5.getMD5(machineid + sessionid + token + itemId + gamecode + servercode + comefrom + timestamp
				+ FGConfig.LOGIN_KEY);
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("machineid", machineid);
		body.put("sessionid", sessionid);
		body.put("token", token);
		body.put("gamecode", gamecode);
		body.put(FGConfig.FG_PARAMS_TTZ_ITEMID, itemId);
		body.put("comefrom", comefrom);
		body.put("platform", FGAppInfo.getInstance().getPlatform(context));
		body.put("timestamp", timestamp);
		body.put("signature", signature);
		body.put("servercode", servercode);
		body.put("roleid", roleid);
		FGPostBean bean = new FGPostBean(FGConfig.FG_TTZ_ORDER, FGRequestCode.FG_REQUEST_CODE_FG_TTZ_ORDER, body);
		// Flagged native. The order reply is read in nativeJsonRequestHandler, which is the only
		// handler here that checks this request type.
		bean.setNative(true);
		jsonRequest(bean);
	}

	/**
	 * 天天赚支付成功后通知服务器发放
	 */
	public void pay(BillItem bill, String servercode) {
		// For gamecode "g", servercode "s1", version "1.0" and platform "p", auth is
		// "g:s1:1.0:android:p", which is then Base64-encoded.
		String auth = FGAppInfo.getInstance().getGameCode(context) + ":" + servercode + ":" + FGAppInfo.getInstance().getVersion(context)
				+ ":android:" + FGAppInfo.getInstance().getPlatform(context);
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("authorization", Base64.encode(auth.getBytes()));
		// The whole bill object is serialized to JSON and then Base64-encoded. sdkStatus is always
		// "1".
		body.put("sdkOriginal", Base64.encode(JSON.toJSONString(bill).getBytes()));
		body.put("sdkStatus", "1");
		// odrerId is still null if no order has succeeded on this instance.
		body.put("orderid", odrerId);
		FGPostBean bean = new FGPostBean(FGConfig.FG_TTZ_PAY, FGRequestCode.FG_REQUEST_CODE_FG_TTZ_PAY, body);
		bean.setHandlerService(false);
		bean.setTime(FGConfig.FG_PAY_TIME);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST) {
			if (code == 1000) {
				// The "data" field is read as a string and parsed into the item list. On any other
				// code, "items" is not set.
				List<FGGpPayItem> items = JSON.parseArray(response.optString("data"), FGGpPayItem.class);
				map.put("items", items);
			}
		} else if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_TTZ_PAY) {
			// "result" is set for every code. For example, code 1000 with epoint 120 gives
			// {"point":120,"state":true}, and any other code gives point 0 and state false.
			HashMap<String, Object> result = new HashMap<String, Object>();
			if (code == 1000) {
				result.put("point", response.optInt("epoint"));
				result.put("state", true);
			} else {
				result.put("point", 0);
				result.put("state", false);
			}
			map.put("result", JSON.toJSONString(result));
		}
	}

	@Override
	public void nativeJsonRequestHandler(JSONObject response, int requestType, int code, FGPostBean bean) {
		if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_TTZ_ORDER) {
			if (code == 1000) {
				// The order id is kept on the instance for the later pay call.
				odrerId = response.optString("orderid");
				Map<String, Object> map = getMap();
				map.put("code", code);
				map.put("gdOrderId", odrerId);
				// On 1000 the map receives code and gdOrderId before success is reported. On any
				// other code the map is left untouched and only failure is reported.
				changedNativeData(requestType, true);
			} else {
				changedNativeData(requestType, false);
			}
		}
	}

}
