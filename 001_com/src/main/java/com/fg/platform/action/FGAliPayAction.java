/*
 * Drives an Alipay purchase against the game server: it fetches the item list, asks the server for
 * an order (request 901), runs the Alipay SDK payment (native request 905), and posts the SDK
 * result back for verification (request 902). Server replies arrive in jsonRequestHandle, which
 * writes "code", "items" or "result" into the inherited map for the caller to read. A 902 reply
 * also starts synPay, which reports the order, points and state to a separate endpoint as a string
 * request (1002). Most requests read session, game and platform data from the FGAppInfo singleton
 * at call time.
 */
package com.fg.platform.action;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.fg.core.FGBaseActionV2;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.pay.gp.Base64;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGLog;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.util.FGDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FGAliPayAction extends FGAction {

    private static final String TAG = "FGAliPayAction";

    public FGAliPayAction(Context context) {
        super(context);
    }

    /**
     * Builds the body only when a stored user exists; with no user nothing is sent, so no response
     * handler runs either.
     */
    public void getAliItemList(String servercode, String roleid) {
        HashMap<String, String> mapBody = null;
        FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
        if (user != null) {
            String sessionid = user.getSessionid();
            String token = user.getToken();
            String gamecode = FGAppInfo.getInstance().getGameCode(context);
            String language = FGAppInfo.getInstance().getLanguage(context);
            String timestamp = FGTimeUtil.getTimestamp();
            String version = FGAppInfo.getInstance().getVersion(context);
            String platform = FGAppInfo.getInstance().getPlatform(context);
            String comefrom = "android";
            String channel = "alipay";
            // The MD5 input is the plain concatenation in a fixed order (sessionid, token,
            // gamecode, servercode, version, language, platform, comefrom, channel, timestamp,
            // then LOGIN_KEY), so the order must match the server's check; roleid is sent but is
            // not part of the signature.
            String signature = MD5.getMD5(sessionid + token
                    + gamecode + servercode + version + language + platform + comefrom + channel
                    + timestamp + FGConfig.LOGIN_KEY);
            mapBody = new HashMap<String, String>();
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
        }
        if (mapBody != null) {
            FGPostBean bean = new FGPostBean(FGConfig.FG_GET_ITEM_LIST, FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST, mapBody);
            jsonRequest(bean);
        }
    }

    /**
     * Builds, signs and sends the same item-list request as the two-argument form, with the same
     * null-user rule.
     */
    public void getAliItemList(String servercode, String roleid, String exString) {
        HashMap<String, String> mapBody = null;
        FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
        if (user != null) {
            String sessionid = user.getSessionid();
            String token = user.getToken();
            String gamecode = FGAppInfo.getInstance().getGameCode(context);
            String language = FGAppInfo.getInstance().getLanguage(context);
            String timestamp = FGTimeUtil.getTimestamp();
            String version = FGAppInfo.getInstance().getVersion(context);
            String platform = FGAppInfo.getInstance().getPlatform(context);
            String comefrom = "android";
            String channel = "alipay";
            String signature = MD5.getMD5(sessionid + token
                    + gamecode + servercode + version + language + platform + comefrom + channel
                    + timestamp + FGConfig.LOGIN_KEY);
            mapBody = new HashMap<String, String>();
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
        }
        if (mapBody != null) {
            FGPostBean bean = new FGPostBean(FGConfig.FG_GET_ITEM_LIST, FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST, mapBody);
            jsonRequest(bean);
        }
    }

    /**
     * Passing null means the body gets no "exString" field.
     */
    public void getOrder(String roleid, String serverCode, FGGpPayItem item) {
        getOrder(roleid, serverCode, item, null);
    }


    public void getOrder(String roleid, String serverCode, FGGpPayItem item, String exString) {

        // Unlike getAliItemList there is no null check: a stored user and plugin params must exist
        // before this is called.
        HashMap<String, String> body = new HashMap<String, String>();
        // 获取参数
        String machineid = FGAppInfo.getInstance().getMachineID(context);
        // 账号信息
        FGAppInfo app = FGAppInfo.getInstance();
        String sessionid = app.getUserInfo(context).getSessionid();
        String token = app.getUserInfo(context).getToken();
        String payType = "test_pay_type_1";
        String pid = "test_pay_id";
        String gamecode = app.getGameCode(context);
        String comfrom = "android";
        String timestamp = FGTimeUtil.getTimestamp();
        String gameName = FGAppInfo.getInstance().getPluginParams(context).getGameName();
        String description = item.getDescription();
        String activeDescription = item.getActiveDescription();
        String platform = app.getPlatform(context);
        // 添加参数
        body.put("machineid", machineid);
        body.put("sessionid", sessionid);
        body.put("token", token);
        body.put("payType", payType);
        body.put("pid", pid);
        body.put("gamecode", gamecode);
        body.put("servercode", serverCode);
        body.put("comefrom", comfrom);
        body.put("roleid", roleid);
        body.put("timestamp", timestamp);
        body.put("platform", platform);
        body.put("itemid", item.getId());
        body.put("gameName", gameName);
        body.put("description", description);
        body.put("activeDescription", activeDescription);
        // The field is added only for a non-null, non-empty string.
        if (exString != null && !exString.isEmpty() && !exString.equals(""))
            body.put("exString", exString);

        // 901 is the request type that jsonRequestHandle matches to build the order result.
        FGPostBean bean = new FGPostBean(FGConfig.FG_GET_ALI_ORDER, 901, body);
        // 请求访问网络获取订单
        jsonRequest(bean);

    }

    /**
     * 发送支付凭证给服务器，进行订单校验
     */

    public void pay(String resultStatus, String resultInfo) {
        // Expects resultInfo to be the SDK's JSON result, whose "alipay_trade_app_pay_response"
        // value is itself a JSON string holding out_trade_no and trade_no.
        HashMap<String, String> body = new HashMap<String, String>();
        // 账号信息
        FGAppInfo app = FGAppInfo.getInstance();
        String alipay_trade_app_pay_response = JSON.parseObject(resultInfo).getString("alipay_trade_app_pay_response");
        // out_trade_no is sent as "orderid"; jsonRequestHandle later reads it back from this body
        // to pass to synPay.
        String gdOrderid = JSON.parseObject(alipay_trade_app_pay_response).getString("out_trade_no");
        String trade_no = JSON.parseObject(alipay_trade_app_pay_response).getString("trade_no");
        String version = app.getVersion(context);
        String comefrom = "android";
        String platform = app.getPlatform(context);
        // 加密串
        String requestBody = resultInfo;
        // Base64 of the colon-joined fields, e.g. "g1:s1:T9:1.0:android:ali" for gamecode g1,
        // server s1, trade_no T9; a selected server must exist.
        String authorization = Base64.encode((app.getGameCode(context) + ":" + app.getServer(context).getServercode() + ":" + trade_no + ":" +
                version + ":" + comefrom + ":" + platform).getBytes());
        // 添加参数
        body.put("authorization", authorization);
        body.put("sdkStatus", "1");
        body.put("orderid", gdOrderid);
        body.put("resultStatus", resultStatus);
        // The raw SDK result is sent whole, Base64-encoded, alongside the parsed fields.
        body.put("requestBody", Base64.encode((requestBody).getBytes()));
        FGLog.log("requestBody_Base64:" + Base64.encode((requestBody).getBytes()));
        // 902 is the request type that triggers the point result and synPay in jsonRequestHandle.
        FGPostBean bean = new FGPostBean(FGConfig.FG_GET_ALI_PAY, 902, body);
        // 请求服务器校验订单

        jsonRequest(bean);
    }


    @Override
    public void jsonRequestHandle(JSONObject response, int requestType,
                                  int code, FGPostBean bean) {

        // "code" is written for every request type before any type-specific keys, so callers
        // always get it.
        map.put("code", code);
        if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST) {
            if (code == default_code) {
                // The "data" field is a JSON array string, parsed into item objects only on
                // default_code.
                List<FGGpPayItem> gditems = JSON.parseArray(response.optString("data"), FGGpPayItem.class);
                map.put("items", gditems);
            }

        }

        if (requestType == 901) {
            // Only code 1000 produces a result, e.g. {"data":"...","orderid":"A1"}; any other code
            // leaves just "code" in the map.
            if (code == 1000) {
                String data = response.optString("data");
                String gdOrderid = response.optString("orderid");
                HashMap<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("data", data);
                resultMap.put("orderid", gdOrderid);
                String result = JSON.toJSONString(resultMap);
                FGDebug.debug(context, "ali:" + result);
                map.put("result", result);
            }
        }

        if (requestType == 902) {
            HashMap<String, Object> resultMap = new HashMap<String, Object>();
            map.put("code", code);
            String point;
            String state;
            // Both default_code and 2503 count as success; e.g. epoint 60 gives result
            // {"point":60,"state":true} and synPay(orderid, "60", "1"), while any other code gives
            // point 0, state false and status "2".
            if (code == default_code || code == 2503) {
                resultMap.put("point", response.optInt("epoint"));
                resultMap.put("state", true);
                point = response.optInt("epoint") + "";
                state = "1";
            } else {
                resultMap.put("point", 0);
                resultMap.put("state", false);
                point = "0";
                state = "2";
            }
            String result = JSON.toJSONString(resultMap);
            // synPay runs for every 902 reply, success or not, using the orderid from the original
            // request body.
            map.put("result", result);
            //下面为上报官网接口（包含所有结果）
            synPay(bean.getBodyMap().get("orderid"), point, state);
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, FGPostBean bean) {
        // The base class handles the failure first; the log only adds the error text.
        super.requestFailed(error, reuqestType, bean);
        Log.i(TAG, "requestFailed: eorror=\n" + error.toString());
    }

    public void aliPayV2(final Activity activity, final String aliPayInfo) {
        // PayTask.payV2 blocks until the user finishes paying; the second argument true shows the
        // SDK's loading view.
        FGBaseActionV2.GDNativeRunnable run = new FGBaseActionV2.GDNativeRunnable(905) {
            @Override
            public void nativeMethod() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(aliPayInfo, true);
                // The SDK result map goes under "result" and code 1000 is set whatever the payment
                // outcome, so callers must read resultStatus inside the map.
                this.setData("result", result);
                this.setData("code", 1000);
            }
        };

        nativeRequest(run);
    }

    public void synPay(String _orderid, String _money, String _status) {
        // Needs stored user, role and server info; date is the current time in milliseconds as a
        // string.
        String appid = context.getPackageName();
        String date = System.currentTimeMillis() + "";
        String channel_name = FGAppInfo.getInstance().getPlatform(context);
        String account = FGAppInfo.getInstance().getUserInfo(context).getUserid();
        String nickname = FGAppInfo.getInstance().getRoleInfo(context).getRoleName();
        String roleid = FGAppInfo.getInstance().getRoleInfo(context).getRoleId();
        String zoneid = FGAppInfo.getInstance().getServer(context).getServercode();
        String recharge_type = "al";
        String orderid = _orderid;
        String currency = "tw";
        String money = _money;
        String status = _status;
        // sign=md5(appid=$appid&channel_name=$channel_name&account=$account&date=$date + 密钥串)
        String key = "YOUR_SIGN_KEY";
        // The key is appended right after the date value with no separator, e.g.
        // "appid=a&channel_name=c&account=u&date=1700key".
        String sign = MD5.getMD5("appid=" + appid + "&channel_name=" + channel_name + "&account=" + account + "&date=" + date + key);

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
        FGPostBean bean = new FGPostBean("http://alldata.example/interface.php?c=pOrder&", 1002, body);
        bean.setHandlerService(false);
        // Sent as a string request with type 1002, so the reply comes back through
        // stringRequestHandle, not jsonRequestHandle.
        stringReuqest(bean);
    }

    @Override
    public void stringRequestHandle(String response, int requestType, FGPostBean bean) {
        // The base class handles the reply first; the debug log only records the raw text.
        super.stringRequestHandle(response, requestType, bean);
        FGDebug.debug(context, "syn:" + response);
    }
}
