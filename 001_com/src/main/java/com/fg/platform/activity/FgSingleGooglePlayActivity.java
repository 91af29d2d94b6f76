/*
 * Buys one preset Google Play item, picked by the caller's item code, without showing a list. init
 * reads the item code and extension string from the launch intent, checks Play services, and sets
 * up IabHelper before handing it to the action; server results come back through requestSuccess
 * and requestFail, dispatched by request type. The game item list leads to a Play item query, and
 * showPayItem then looks up the position of proItemid and starts buy, or opens the retry dialog
 * when nothing matches. Consume-all results resubmit pending purchases using status stored by
 * FGCoinUtil. onDestroy disposes the helper, and finish dismisses the loading tip.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.action.FGGooglePayAction;
import com.fg.platform.adapter.FGGooglePlayAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dialog.FGGooglePayDialog;
import com.fg.platform.dialog.FGLoadingTips;
import com.fg.platform.dto.FGCoinStatus;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.pay.gp.GooglePayBuyCallBack;
import com.fg.platform.pay.gp.IabHelper;
import com.fg.platform.pay.gp.IabResult;
import com.fg.platform.pay.gp.Purchase;
import com.fg.platform.util.FGCoinUtil;
import com.fg.platform.util.FGLog;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.util.FGDebug;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Google play购买
 */
public class FgSingleGooglePlayActivity extends FGBaseActivity implements GooglePayBuyCallBack,
        FGGooglePayDialog.GDGooglePayDialogListener, FGGooglePayAction.GetGpItemListener {

    /**
     * 定点充值套餐码
     */
    private String proItemid;
    /***
     * 扩展字段
     */
    private String exString;
    
    /**
     * 服务器信息
     */
    private FGServerInfo server;
    /**
     * 角色信息
     */
    private FGRoleIdInfo role;

    /**
     * 适配器
     */
    private FGGooglePlayAdapter adapter;

    /**
     * Shown when the item list is empty or proItemid has no match; onRetry cancels it and asks for
     * the list again, and onOK closes the activity.
     */
    private FGGooglePayDialog dialog;

    /**
     * Set once in init, and onDestroy disposes the helper only when it is true.
     */
    private boolean isGoogleAvailable;

    /**
     * Created in init only when Play services are available, then shared with the action; it is
     * null-checked before Play items are fetched and in onActivityResult.
     */
    private IabHelper mHelper;

    /**
     * Shown at the start of init and left up until finish cancels it.
     */
    private FGLoadingTips load;

    private FGGooglePayAction action;
    
    /**
     * Play items from the GP item response; the index given to buy is a position in this list.
     */
    private List<FGGpPayItem> items;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(FData data) {
        // One handler serves every request type, so each case reads its own keys from the response
        // map.
        switch (data.getRequestType()) {
            case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST:
                // A non-empty game list starts the Play item query with the helper; a missing or
                // empty list opens the retry dialog instead.
                List<FGGpPayItem> items = (List<FGGpPayItem>) data.getData().get(
                        "items");
                if (items != null && items.size() > 0) {
                    // Without a helper the query cannot run, so parameter error 312 is reported
                    // and the response is dropped.
                    if(mHelper==null){
                        showParamsError("mHelper",312);
                        return ;
                    }
                    action.getGPItemList(items, mHelper);
                } else {
                    dialog.show();
                }
                break;
            case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_GP_ITEM_LIST:
                showPayItem(data);
                break;
            case FGRequestCode.FG_REQUEST_CODE_FG_PAY:
                // The code, result and isShowToast values are unboxed directly, so a pay response
                // missing any of them throws here.
                int code = (Integer) data.getData().get("code");
                String result = (String) data.getData().get("result");
                boolean isShowToast = (Boolean) data.getData().get("isShowToast");
                // When isShowToast is false there is no toast, no callback and no finish, so the
                // activity stays open.
                if (isShowToast) {                    
                    // Only code 1000 counts as success; either way the raw result string is passed
                    // to handlerCallback with 3 and the activity closes.
                    if (code == 1000) {
                        showToast("fg_gp_pay_success");

                        JSON.parseObject(result).getBoolean("state").booleanValue();
                        JSON.parseObject(result).getIntValue("point");

                    } else {
                        showToast("fg_gp_pay_failed");
                    }
                    handlerCallback(3, result);
                    finish();
                }
                break;

            case FGRequestCode.FG_REQUEST_CODE_FG_PAY_CONSUME_ALL:
                // Each consume-all response carries one purchase; it is skipped when it has no
                // order id or when FGCoinUtil holds no saved status for that id.
                Purchase purchase = (Purchase) data.getData().get("purchase");
                String purchaseOrderId = purchase.getOrderId();
                if (purchaseOrderId == null) {
                    return;
                }
                FGCoinStatus efunfunCoinStatus = FGCoinUtil.get(this,
                        purchaseOrderId);
                if (efunfunCoinStatus == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(
                            efunfunCoinStatus.getStatusData());
                    // Saved status with an orderid resubmits the purchase with that server order
                    // id and sv; otherwise the purchase state, original JSON and stored Sku go to
                    // reSendCoinRequest.
                    if (json.has("orderid")) {
                        String orderid = json.getString("orderid");
                        String sv = json.getString("sv");
                        // 提交支付信息，后台验证
                        action.pay(purchase.getOriginalJson(), 1,
                                purchaseOrderId, sv, orderid, false);
                    } else {
                        // 通知官网支付情况验证
                        action.reSendCoinRequest(
                                purchase.getPurchaseState(), 
                                purchase.getOriginalJson(), json.getString("Sku"),
                                purchaseOrderId);
                    }
                } catch (Exception e) {
                    // org.json getString throws when sv or Sku is missing; that error and any
                    // parse error are printed and swallowed here, leaving the activity open.
                    e.printStackTrace();

                }
                break;

        }
    }

    @Override
    public void requestFail(FData data) {
        // A failed order fetch toasts and closes, a failed consume-all is ignored so other work
        // can continue, and any other failure closes silently.
        switch (data.getRequestType()) {
            case FGRequestCode.FG_REQUEST_CODE_FG_GET_ORDER:
                showToast("fg_gp_get_order_failed");
                finish();
                break;
            case FGRequestCode.FG_REQUEST_CODE_FG_PAY_CONSUME_ALL:
                break;
            default:
                finish();

                break;
        }
    }

    @Override
    public void init() {
        load = new FGLoadingTips(getActivity());
        load.show();        
        //获取套餐码
        HashMap<String , String> mapIntent = (HashMap<String , String>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        proItemid = mapIntent.get("proItemid");
        FGDebug.debug(getActivity(), "proItemid:"+proItemid);
        //获取扩展字段
        exString = mapIntent.get("exString") == null?"":mapIntent.get("exString");
        FGDebug.debug(getActivity(), "exString:"+exString);
        
        server = FGAppInfo.getInstance().getServer(getActivity());
        role = FGAppInfo.getInstance().getRoleInfo(getActivity());

        isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());

        if (!isGoogleAvailable) {
            FGToast.showToast(getActivity(), "GooglePlayServices is unavailable");
            finish();
        } else {
            mHelper = new IabHelper(getActivity());

            // The action gets the activity, the loading-cancel listener and the helper before
            // setup starts, because the setup callback uses the action at once.
            action.setActivity(this);
            action.setOnCancelLoadingListener(this);
            action.setmHelper(mHelper);
            dialog = new FGGooglePayDialog(getActivity(), this);//获取item失败时，提示dialog
            // Setup is asynchronous; success starts the inventory query with true, and failure
            // shows a toast and closes the activity.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    //Google play初始化
                    if (result.isSuccess()) {
                        FGLog.log("setup");
                        action.queryInventoryAsync(true);
                    } else {
                        // 初始化失败
                        showToast("fg_gp_init_failed");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }
    
    /**
     * 支付item
     * @param data
     */
    public void showPayItem(FData data){
        items = (List<FGGpPayItem>) data.getData().get("gpitems");
        if(items!=null && items.size()>0){
            // Maps each game item id to its position; with duplicate ids the last wins, e.g. ids
            // A, B, A give A→2, so proItemid A buys index 2.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null && isGoogleAvailable) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the result first and only results it does not handle reach super; with a
        // null helper the result is dropped entirely.
        if (mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                FGLog.log("onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public void buy(int index) {
        // The chosen index is sent with the server code, role id and extension string.
        action.launchPurchaseFlow(index, server.getServercode(),
                role.getRoleId(), exString, true);
    }

    @Override
    public void onRetry() {
        dialog.cancel();
        action.getGDItemList(server.getServercode(),
                role.getRoleId());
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
    public void finish() {
        if(load.isShowing()){
            load.cancel();
        }
        super.finish();
    }

    /**
     * Asks the action for single item data for the current server and role.
     */
    @Override
    public void onGetItem() {
        action.getSingleGDItem(server.getServercode(),
                role.getRoleId());
    }

}
