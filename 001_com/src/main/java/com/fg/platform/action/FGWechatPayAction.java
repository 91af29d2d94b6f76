/*
 * Builds, signs and sends the server requests for a purchase flow on the "wechat" channel, and
 * turns their JSON replies into result entries. getWechatItemList asks for the item list, getOrder
 * creates an order for a chosen item (request type 903), and pay submits an order id with a Base64
 * authorization value (type 904). The base action passes each reply to jsonRequestHandle. It
 * writes "code" into the inherited map, then, depending on the request type, either "items" or a
 * JSON "result" string. After every 904 reply it calls synPay, which reports the order outcome to
 * a separate endpoint as a string request. Request failures are ignored here.
 */
package com.fg.platform.action;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.pay.gp.Base64;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FGWechatPayAction extends FGAction {

	private static final String TAG = "FGWechatPayAction";

	public FGWechatPayAction(Context context) {
		super(context);
	}

	/**
	 * Sends nothing when no user info is stored. roleid goes into the body but is not part of the
	 * signature.
	 */
	public void getWechatItemList(String servercode, String roleid) {
		FGInfoUser userInfo = FGAppInfo.getInstance().getUserInfo(context);
		if(userInfo != null){
			String sessionid = userInfo.getSessionid();
			String token = userInfo.getToken();
			String gamecode = FGAppInfo.getInstance().getGameCode(context);
			String language = FGAppInfo.getInstance().getLanguage(context);
			String timestamp = FGTimeUtil.getTimestamp();
			String version = FGAppInfo.getInstance().getVersion(context);
			String platform = FGAppInfo.getInstance().getPlatform(context);
			String comefrom = "android";
			String channel = "wechat";
			
			// Values are joined with no separators in this fixed order, ending with the login key,
			// and the MD5 of the result is the signature. The server must rebuild the same string,
			// so reordering or adding a field here breaks verification.
			String orginStr = sessionid 
					+ token 
					+ gamecode 
					+ servercode 
					+ version 
					+ language 
					+ platform 
					+ comefrom
					+ channel
					+ timestamp 
					+ FGConfig.LOGIN_KEY;
			
			String signature = MD5.getMD5(orginStr);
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
			
			if (mapBody != null) {
				// This request code is the one jsonRequestHandle matches to parse the item list.
				FGPostBean postBean = new FGPostBean(FGConfig.FG_GET_ITEM_LIST, FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST, mapBody);
				jsonRequest(postBean);
			}
		}
		
	}

	/**
	 * @desc 获取微信订单
	 * @param roleid
	 * @param serverCode
	 * @param item
	 * @return void
	 */
	public void getOrder(String roleid, String serverCode, FGGpPayItem item) {
		getOrder(roleid, serverCode, item, null);
	}

	/**
	 * Needs a logged-in user and a non-null item, because getUserInfo(context) and item are
	 * dereferenced with no check.
	 */
	public void getOrder(String roleid, String serverCode, FGGpPayItem item, String exString) {
		HashMap<String, String> body = new HashMap<String, String>();
		FGAppInfo mApp = FGAppInfo.getInstance();
		String machineid = FGAppInfo.getInstance().getMachineID(context);
		String sessionid = mApp.getUserInfo(context).getSessionid();
		String token = mApp.getUserInfo(context).getToken();
		String payType = "test_pay_type_1";
		String pid = "test_pay_id";
		String gamecode = mApp.getGameCode(context);
		String comfrom = "android";

		String timestamp = FGTimeUtil.getTimestamp();

		String gameName = FGAppInfo.getInstance().getPluginParams(context).getGameName();
		String description = item.getDescription();
		String activeDescription = item.getActiveDescription();
		String platform = mApp.getPlatform(context);

		// 商品id
		String itemid = item.getId();

		body.put("machineid", machineid);
		body.put("sessionid", sessionid);
		body.put("token", token);
		body.put("payType", payType);
		body.put("pid", pid);
		body.put("gamecode", gamecode);
		body.put("servercode", serverCode);
		body.put("comefrom", comfrom);// 安卓固定的"android"
		body.put("roleid", roleid);
		body.put("timestamp", timestamp);
		body.put("platform", platform);

		body.put("itemid", itemid);// 道具id
		body.put("gameName", gameName);
		body.put("description", description);
		body.put("activeDescription", activeDescription);// 活动描述
		// exString is sent only when it is non-null and non-empty. The three-argument overload
		// passes null, so the key is then left out of the body.
		if (exString != null) {
			if (!exString.isEmpty() && !exString.equals("")) {
				body.put("exString", exString);
			}
		}

		// Type 903 routes the reply to the order branch of jsonRequestHandle.
		FGPostBean postBean = new FGPostBean(FGConfig.FG_GET_WECHAT_ORDER, 903, body);
		jsonRequest(postBean);
		
	}

	public void pay(String orderid) {
		FGAppInfo app = FGAppInfo.getInstance();
		HashMap<String, String> body = new HashMap<String, String>();
		String gamecode = app.getGameCode(context);
		String servercode = app.getServer(context).getServercode();
		String version = app.getVersion(context);
		String platform = app.getPlatform(context);
		// 参数拼接成一个字符串用base64编码一下
		String authorizationSource = gamecode + ":" + servercode + ":null" + ":" + version + ":" + "android" + ":"
				+ platform;
		String encodeBase64String = Base64.encode(authorizationSource.getBytes());

		body.put("authorization", encodeBase64String);
		body.put("sdkStatus", "1");
		body.put("orderid", orderid);
		// Type 904 routes the reply to the pay branch, which reads "orderid" back from this body
		// map to call synPay.
		FGPostBean postBean = new FGPostBean(FGConfig.FG_GET_WECHAT_PAY, 904, body);
		jsonRequest(postBean);
		
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		// "code" is stored for every reply before any branch runs, so a listener can always read
		// it. The branches only add further keys.
		map.put("code", code);
		if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST) {//获取道具列表
			if (code == default_code) {
				// The reply's "data" field is a JSON array, parsed by fastjson into FGGpPayItem
				// objects. This happens only when the code equals default_code.
				List<FGGpPayItem> gditems = JSON.parseArray(response.optString("data"), FGGpPayItem.class);
				map.put("items", gditems);
			}
		} else if (requestType == 903) {
			// Order success is tested against the literal 1000. On any other code only "code" is
			// set.
			if (code == 1000) {
				String data = response.optString("data");
				String orderid = response.optString("orderid");
				String message = response.optString("message");
				HashMap<String, Object> resultMap = new HashMap<String, Object>();
				resultMap.put("data", data);
				resultMap.put("orderid", orderid);
				resultMap.put("message", message);

				// 把map转成json字符串
				String result = JSON.toJSONString(resultMap);
				map.put("result", result);
            }
		} else if (requestType == 904) {
			Log.i(TAG, response.toString());
			HashMap<String, Object> resultMap = new HashMap<String, Object>();
			map.put("code", code);
			String point = "";

			String state = "";
			// Both default_code and 2503 count as success. For example, epoint 60 gives the result
			// {"point":60,"state":true} and synPay(orderid, "60", "1"). Any other code gives point
			// 0 and status "2". optInt yields 0 when "epoint" is absent.
			if (code == default_code || code == 2503) {
				resultMap.put("point", response.optInt("epoint"));
				resultMap.put("state", true);
				point = "" + response.optInt("epoint");
				state = "1";
			} else {
				resultMap.put("point", 0);
				resultMap.put("state", false);
				point = "0";
				state = "2";
			}

			String result = JSON.toJSONString(resultMap);
			map.put("result", result);
			
			// The order id comes from the request body that was sent, not from the response.
			synPay(bean.getBodyMap().get("orderid"), point, state);
		}
	}

	/**
	 * Needs stored user, role and server info, because each getter's result is dereferenced
	 * directly.
	 */
	public void synPay(String _orderid, String _money, String _status) {
		// 获取ApkId
		String appid = context.getPackageName();
		// The millisecond timestamp is both sent in the body and used in the sign.
		String date = System.currentTimeMillis() + "";
		String channel_name = FGAppInfo.getInstance().getPlatform(context);
		String account = FGAppInfo.getInstance().getUserInfo(context).getUserid();
		String nickname = FGAppInfo.getInstance().getRoleInfo(context).getRoleName();
		String roleid = FGAppInfo.getInstance().getRoleInfo(context).getRoleId();
		String zoneid = FGAppInfo.getInstance().getServer(context).getServercode();
		String recharge_type = "wx";
		String orderid = _orderid;
		String currency = "tw";
		String money = _money;
		String status = _status;
		// Only appid, channel_name, account and date are signed, in this order and joined with
		// "&", followed by a fixed suffix. The other body fields are sent unsigned.
		String sign = MD5.getMD5("appid=" + appid + "&channel_name=" + channel_name + "&account=" + account + "&date="
				+ date + "YOUR_SIGN_SALT");

		HashMap<String, String> body = new HashMap<String, String>();
		body.put("appid", appid);
		body.put("date", date);
		body.put("channel_name", channel_name);
		body.put("account", account);
		body.put("nickname", nickname);
		body.put("roleid", roleid);
		body.put("zoneid", zoneid);
		body.put("recharge_type", recharge_type);
		body.put("orderid", orderid);
		body.put("money", money);
		body.put("status", status);
		body.put("currency", currency);
		body.put("sign", sign);
		FGPostBean postBean = new FGPostBean("http://data.example/interface.php?c=pOrder&", 1002, body);
		postBean.setHandlerService(false);
		stringReuqest(postBean);
		
	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType, FGPostBean bean) {

	}

}
