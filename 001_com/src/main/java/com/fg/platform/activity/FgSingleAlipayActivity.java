/*
 * Runs a one-item Alipay purchase. init reads the requested item id and an extra string from the
 * launching intent, resolves the server and role, and asks for the item list. A listed item that
 * matches the requested id leads to an order request (901). The payment string from that order is
 * paid by buy() on a worker thread, and the outcome is posted back through mHandler. A "9000"
 * status is forwarded to the server (902), whose reply shows a toast, goes to handlerCallback and
 * closes the activity; most failure paths toast and finish.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fg.core.FData;
import com.fg.platform.action.FGAliPayAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dialog.FGGooglePayDialog;
import com.fg.platform.dto.FGAliPayResult;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.util.FGLog;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.util.FGDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FgSingleAlipayActivity extends FGBaseActivity implements FGGooglePayDialog.GDGooglePayDialogListener{

    private FGGooglePayDialog dialog;
    /**
     * Filled by showPayItem from the item-list response; buy(int) indexes into it, so positions
     * must match that list.
     */
    private List<FGGpPayItem> items;
    private FGAliPayAction action;
    /**
     * Carried unchanged from the launching intent into the order request.
     */
    private String exString;
    private String orderId;
    private FGServerInfo server;
    private FGRoleIdInfo role;
    private String contentId;
    private String proItemid;
    /**
     * Payment string from the 901 response; it must be set before buy() starts, because the worker
     * thread reads it.
     */
    private String aliPayInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(FData data) {
        // Unboxed before the switch, so every response handled here, the item list included, must
        // carry a non-null integer "code".
        int code = (int) (data.getData().get("code"));
        switch (data.getRequestType()) {
            //支付宝下单获取支付信息
            case 901:
                String result = (String) data.getData().get("result");
                if (code == 1000) {
                    JSON.parseObject(result).getString("orderid");
                    // buy() is reached only when code is 1000; any other code leaves the activity
                    // waiting with no toast.
                    aliPayInfo = JSON.parseObject(result).getString("data");
                    buy();
                }
                break;
            //支付宝请求
            case 905:
                // Unlike the 901 and 902 cases, this branch never checks code and leaves the
                // status handling to dealAlipayInfo.
                dealAlipayInfo((Map<String, String>) data.getData().get("result"));
                break;
            //将支付信息提交给服务器
            case 902:
                String pay_result = (String) data.getData().get("result");
                // Both 1000 and 2503 show the success toast. Either way, the raw server result
                // goes to handlerCallback with 3 and the activity closes.
                if (code == 1000 || code == 2503) {
                    showToast("fg_gp_pay_success");
                } else {
                    showToast("fg_gp_pay_failed");
                }
                handlerCallback(3, pay_result);
                finish();
                break;


            case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST:
                showPayItem(data);
                break;
        }
    }

    @Override
    public void requestFail(FData data) {
        // Every failure closes the activity; only 901 and 902 show a toast first.
        switch (data.getRequestType()) {
            case 901:
                showToast("fg_gp_get_order_failed");
                finish();
                break;
            case 902:
                showToast("fg_gp_pay_failed");
                finish();
                break;
            default:
                finish();
        }
    }

    @Override
    public void init() {

        // Precondition: the intent extras must hold a HashMap under "PROXY_INTENT_DATA", or this
        // line throws.
        HashMap<String, String> mapIntent = (HashMap<String, String>) getIntent().getExtras()
                .getSerializable("PROXY_INTENT_DATA");

        proItemid = mapIntent.get("proItemid");
        FGDebug.debug(getActivity(), "proItemid:" + proItemid);
        exString = mapIntent.get("exString");
        FGDebug.debug(getActivity(), "exString:" + exString);

        server = FGAppInfo.getInstance().getServer(getActivity());
        role = FGAppInfo.getInstance().getRoleInfo(getActivity());
        // With no role, the dialog is never built and no list is requested. showPayItem depends on
        // the dialog that only the else branch creates.
        if (role == null) {
            showParamsError("role is null", 311);
        }else {
            dialog = new FGGooglePayDialog(getActivity(), this);
            action.getAliItemList(server.getServercode(), role.getRoleId());
        }
    }



    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
    }

    /**
     * What codes for mHandler: this one carries the PayTask result map; 9 is posted when the
     * Alipay app is missing.
     */
    private static final int SDK_ALIPAY_FLAG = 1;

    /**
     * Built during field setup on the activity's thread, so handleMessage runs there and can show
     * toasts and call finish safely after the worker thread posts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            FGDebug.debug(getActivity(), "Ali callback");
            switch (msg.what) {
                case SDK_ALIPAY_FLAG: {
                    FGAliPayResult payResult = new FGAliPayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    FGDebug.debug(getActivity(), "resultStatus:" + resultStatus);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        action.pay(resultStatus, resultInfo);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        FgSingleAlipayActivity.this.finish();
                    }
                    break;
                }
                case 9: {
                    Toast.makeText(getActivity(), "请先安装支付宝!", Toast.LENGTH_SHORT).show();
                    FgSingleAlipayActivity.this.finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread and reports only
     * through mHandler messages.
     */
    public void buy(){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The Alipay package is checked first; without it, message 9 is posted and PayTask
                // is never created.
                if(FGUtil.isAppInstalled(getActivity(),"com.eg.android.AlipayGphone")){
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(getActivity());
                    Map<String, String> result = alipay.payV2(aliPayInfo, true);
                    FGLog.log(result.toString());

                    Message msg = new Message();
                    msg.what = SDK_ALIPAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 9;
                    mHandler.sendMessage(msg);
                }

            }
        };

        new Thread(payRunnable).start();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onOK() {
        // Dialog confirmation simply closes the purchase screen.
        finish();

    }

    @Override
    public int getScreenOrientation() {
        return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
    }

    /**
     * The order reply returns as request type 901, which stores aliPayInfo and starts payment.
     */
    public void buy(int index) {
        action.getOrder(role.getRoleId(), server.getServercode(), items.get(index), exString);
    }

    /**
     * Same "9000" check as mHandler, but a failed status only toasts and leaves the activity open.
     */
    public void dealAlipayInfo(Map<String, String> payInfo){
        FGAliPayResult payResult = new FGAliPayResult(payInfo);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        FGDebug.debug(getActivity(), "resultStatus:" + resultStatus);
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            action.pay(resultStatus, resultInfo);
        } else {
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void showPayItem(FData data) {
        // A null or empty list falls through to the dialog instead of an order.
        items = (List<FGGpPayItem>) data.getData().get("items");
        if (items != null && items.size() > 0) {
            HashMap<String, Integer> itemMap = new HashMap<>();

            // Later duplicates overwrite earlier ones: ids A, B, A map A to 2 and B to 1, so a
            // request for A buys the third item.
            for (int i = 0; i < items.size(); i++) {
                itemMap.put(items.get(i).getGameItemId(), i);
            }

            // A requested id missing from the list lets the user choose in the dialog instead.
            if (itemMap.keySet().contains(proItemid)){
                int index = itemMap.get(proItemid);
                buy(index);
            }else{
                dialog.show();
            }
        }else {
            dialog.show();
        }
    }
}
