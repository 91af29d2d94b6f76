/*
 * Pays for one preset item through WeChat, picked by the caller's item code. init reads proItemid
 * and exString from the launch intent and loads server and role. onResume then either requests the
 * item list or, when returning with errCode 0 and an order id already stored, confirms that order.
 * The list response goes to showPayItem, which finds the item's position and asks for an order.
 * The order response fills the WeChat fields, and buy sends a PayReq through the WeChat SDK. The
 * confirm response is shown in a toast and passed to handlerCallback before the activity closes,
 * and every failed request also closes it.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.action.FGWechatPayAction;
import com.fg.platform.adapter.FGAlipayAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dialog.FGGooglePayDialog;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.util.FGLog;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.util.FGDebug;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

/**
 * 微信购买
 */
public class FgSingleWechatPayActivity extends FGBaseActivity implements FGGooglePayDialog.GDGooglePayDialogListener{
    
    /**套餐id*/
    private String proItemid;
    /**
     * 扩展字段
     */
    private String exString;

    /**
     * Server order id taken from the 903 response; once it is set, onResume confirms this order
     * instead of loading the list again.
     */
    private String orderid;
    /**
     * 游戏服务器
     */
    private FGServerInfo server;

    /**
     * 角色数据
     */
    private FGRoleIdInfo role;

    /**
     * 微信支付参数
     */
    private String wechatParnerId;
    /**
     * These payment fields are filled together in the 903 success branch and read only by buy.
     */
    private String wechatPrepayId;
    private String nonceStr;
    private String timieStamp;
    private String sign;

    /**
     * 微信api
     */
    private IWXAPI weChatApi;

    /**
     * Used both to register the API and as the request's appId.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID_SINGLE";

    private static final String TAG = "FGSDK";

    /**
     * Items from the list response; buy(index) reads from this list by position.
     */
    private List<FGGpPayItem> items;
    
    private FGAlipayAdapter adapter;

    private FGWechatPayAction action;
    
    /**
     * Created only when a role exists.
     */
    private FGGooglePayDialog dialog;

    private String contentId;

    private String orderId;

    private TextView fg_header_title;
    private Button fg_header_back;
    private Button fg_header_close;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(FData data) {
        // The code is unboxed before the switch, so every success response, of any type, must
        // carry an integer code.
        int code = (Integer) data.getData().get("code");
        switch (data.getRequestType()) {
            case 903:
                // 微信充值订单

                String rawResult = (String) data.getData().get("result");
                // Only code 1000 starts payment; any other code leaves the activity as it is.
                if (code == 1000) {

                    String wechatOrderResult = (String) data.getData().get("result");
                    // The result JSON holds a data object with the WeChat fields and a top-level
                    // orderid.
                    String payData = JSON.parseObject(wechatOrderResult).getString("data");

                    // 微信支付参数
                    wechatPrepayId = JSON.parseObject(payData).getString("prepayid");
                    wechatParnerId = JSON.parseObject(payData).getString("partnerid");
                    timieStamp = JSON.parseObject(payData).getString("timestamp");
                    nonceStr = JSON.parseObject(payData).getString("noncestr");
                    sign = JSON.parseObject(payData).getString("sign");
                    orderid = JSON.parseObject(wechatOrderResult).getString("orderid");

                    Log.i(TAG, "requestSuccess:wechatPrepayId=" + wechatPrepayId);
                    Log.i(TAG, "requestSuccess:wechatParnerId=" + wechatParnerId);
                    buy();

                }

                break;

            case 904:
                String pay_result = (String) data.getData().get("result");
                // Codes 1000 and 2503 both count as success; in every case the raw result goes to
                // handlerCallback with 3 and the activity closes.
                if(code == 1000||code == 2503){
                    showToast("fg_gp_pay_success");
                }else{
                    showToast("fg_gp_pay_failed");
                }
                handlerCallback(3, pay_result);
                finish();

                break;
            case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST:
                showPayItem(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFail(FData data) {
        // Every failure closes the activity; order and pay failures show a toast first.
        switch (data.getRequestType()) {
            case 903:
                showToast("fg_gp_get_order_failed");
                finish();
                break;
            case 904:
                showToast("fg_gp_pay_failed");
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void init() {
        // 获取游戏服务器信息
        HashMap<String , String> mapIntent = (HashMap<String , String>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        proItemid = mapIntent.get("proItemid");
        FGDebug.debug(getActivity(), "proItemid:"+proItemid);
        //获取扩展字段
        exString = mapIntent.get("exString") == null?"":mapIntent.get("exString");
        FGDebug.debug(getActivity(), "exString:"+exString);
        server = FGAppInfo.getInstance().getServer(getActivity());
        role = FGAppInfo.getInstance().getRoleInfo(getActivity());
        // A missing role reports error 311 and skips creating the dialog.
        if (role == null) {
            showParamsError("role is null",311);
        } else {
            dialog = new FGGooglePayDialog(getActivity(), this);//获取item失败时，提示dialog
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Bundle.getInt returns 0 for an absent key, so the first launch, whose extras hold
            // only PROXY_INTENT_DATA, counts as errCode 0 and loads the item list because no order
            // id exists yet.
            int errCode = bundle.getInt("errCode");
            String errStr = bundle.getString("errStr");
            String prepayId = bundle.getString("prepayId");
            FGLog.log("errCode:" + errCode + " errStr:" + errStr + " prepayId:" + prepayId);
            // A nonzero errCode takes no action.
            if (errCode == 0) {
                if(orderid!=null){
                    action.pay(orderid);
                }else{
                    action.getWechatItemList(server.getServercode(), role.getRoleId());
                }
            }
        } else {
            action.getWechatItemList(server.getServercode(), role.getRoleId());
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void buy() {
        // A new API instance is created and registered on each call; the fixed "Sign=WXPay"
        // package value is what WeChat app payment expects.
        weChatApi = WXAPIFactory.createWXAPI(getActivity(), null);
        weChatApi.registerApp(WECHAT_APP_ID);
        PayReq request = new PayReq();
        request.appId = WECHAT_APP_ID;
        request.partnerId = wechatParnerId;
        request.prepayId = wechatPrepayId;
        request.packageValue = "Sign=WXPay";// 微信开放平台 包名
        request.nonceStr = nonceStr;
        request.timeStamp = timieStamp;
        request.sign = sign;
        Log.i(TAG, "wechatPay: request" + request);
        weChatApi.sendReq(request);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onOK() {
        finish();
    }

    @Override
    public int getScreenOrientation() {
        return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
    }

    public void buy(int index) {
        // Orders the item at the given position, passing role, server and the extension string.
        action.getOrder(role.getRoleId(), server.getServercode(), items.get(index), exString);
    }
    /**
     * 支付item
     * @param data
     */
    public void showPayItem(FData data){
        // Reads the "items" key; duplicate game item ids keep their last position, and a missing
        // proItemid or an empty list opens the dialog.
        items = (List<FGGpPayItem>) data.getData().get("items");
        if(items!=null && items.size()>0){
            HashMap<String,Integer> itemMap = new HashMap<String,Integer>();
            for(int i=0;i<items.size();i++){
                itemMap.put(items.get(i).getGameItemId(), i);
            }
            if(itemMap.keySet().contains(proItemid)){
                int index = itemMap.get(proItemid);
                buy(index);
            }else{
                dialog.show();
            }
        }else{
            dialog.show();
        }
    }
}
