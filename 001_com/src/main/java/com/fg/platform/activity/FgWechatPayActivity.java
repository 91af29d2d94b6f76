/*
 * Lists WeChat payment items and pays for the one the user taps. init sets up the header and the
 * list's click listener and loads server and role. onResume requests the list, or confirms the
 * last order when returning with errCode 0 and a stored order id. The list response fills an
 * FGAlipayAdapter, and a tap asks for an order for that item. The order response stores the WeChat
 * fields and buy sends a PayReq. The confirm result is shown in a toast and passed to
 * handlerCallback while the screen stays open, and failed requests only show a toast.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.fg.utils.ResLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信购买
 */
public class FgWechatPayActivity extends FGBaseActivity implements AdapterView.OnItemClickListener, FGGooglePayDialog.GDGooglePayDialogListener{
    
    /**
     * 充值列表
     */
    private ListView fg_wechat_list;
    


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
    private String wechatPrepayId;
    private String nonceStr;
    private String timieStamp;
    private String sign;

    /**
     * Set from the 903 response; once present, onResume confirms this order instead of reloading
     * the list.
     */
    private String orderid;

    /**
     * 微信api
     */
    private IWXAPI weChatApi;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static final String TAG = "FGSDK";

    /**
     * Backs the adapter, so a tapped row position indexes this list directly.
     */
    private List<FGGpPayItem> items;
    
    private FGAlipayAdapter adapter;

    private FGWechatPayAction action;

    private String contentId;

    private String orderId;

    private ArrayList<String> orders;
    
    private TextView fg_header_title;
    private Button fg_header_back;
    private Button fg_header_close;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(FData data) {
        // The code is unboxed for every response type, so each success response must include it.
        int code = (Integer) data.getData().get("code");
        switch (data.getRequestType()) {
            case 903:
                // 微信充值订单

                String rawResult = (String) data.getData().get("result");
                // Only code 1000 fills the payment fields and starts buy.
                if (code == 1000) {

                    String wechatOrderResult = (String) data.getData().get("result");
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

            // An empty or missing list leaves the current adapter and its items in place.
            case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST:
                List<FGGpPayItem> newItems = (List<FGGpPayItem>) data.getData().get("items");
                if (newItems != null && newItems.size() > 0) {
                    items = newItems;
                    // Each non-empty response builds a fresh adapter, replacing all earlier rows.
                    adapter = new FGAlipayAdapter(getActivity(), items);
                    fg_wechat_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;

            case 904:
                String pay_result = (String) data.getData().get("result");
                // Codes 1000 and 2503 count as success; the result goes to handlerCallback with 3
                // and, with no finish here, the list stays available.
                if(code == 1000||code == 2503){
                    showToast("fg_gp_pay_success");
                }else{
                    showToast("fg_gp_pay_failed");
                }
                handlerCallback(3, pay_result);

                break;
            default:
                break;
        }
    }

    @Override
    public void requestFail(FData data) {
        // Only order and pay failures show a toast; other failures are ignored and the screen
        // stays open.
        switch (data.getRequestType()) {
            case 903:
                showToast("fg_gp_get_order_failed");
                break;
            case 904:
                showToast("fg_gp_pay_failed");
                break;
        }
    }

    @Override
    public void init() {
        // Only the close button is shown, and onClick closes the activity when it is tapped.
        fg_header_back.setVisibility(View.GONE);
        fg_header_close.setVisibility(View.VISIBLE);
        fg_header_close.setOnClickListener(this);
        fg_header_title.setText(ResLoader.getString(this, "fg_wechat_title"));
        fg_wechat_list.setOnItemClickListener(this);
        // 获取游戏服务器信息

        server = FGAppInfo.getInstance().getServer(getActivity());
        role = FGAppInfo.getInstance().getRoleInfo(getActivity());
        // A missing role reports error 311, but init still returns normally.
        if (role == null) {
            showParamsError("role is null",311);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // An absent errCode reads as 0, so a launch with other extras and no stored order id
            // loads the list.
            int errCode = bundle.getInt("errCode");
            String errStr = bundle.getString("errStr");
            String prepayId = bundle.getString("prepayId");
            FGLog.log("errCode:" + errCode + " errStr:" + errStr + " prepayId:" + prepayId);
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
        if (v == fg_header_close) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void buy() {
        // A new API instance is registered with WECHAT_APP_ID on each payment; "Sign=WXPay" is the
        // package value WeChat app payment expects.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tapped position selects from items, which matches the adapter rows; no extension
        // string is sent from this screen.
        action.getOrder(role.getRoleId(), server.getServercode(), items.get(position));
    }

}
