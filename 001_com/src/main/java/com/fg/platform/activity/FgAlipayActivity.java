/*
 * Shows the pay items the server returns for the current server and role, and runs an Alipay
 * payment for the item the user taps. init requests the item list, and requestSuccess puts it in
 * the list view. Tapping an item requests an order, and a successful order response stores the
 * order string in aliPayInfo and calls buy(), which starts the Alipay SDK on a worker thread. The
 * SDK result comes back through mHandler, and only status "9000" is forwarded to action.pay. The
 * response to that call (type 902) shows a toast and is passed on through handlerCallback.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fg.core.FData;
import com.fg.platform.action.FGAliPayAction;
import com.fg.platform.adapter.FGAlipayAdapter;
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
import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FgAlipayActivity extends FGBaseActivity implements FGGooglePayDialog.GDGooglePayDialogListener, AdapterView.OnItemClickListener {
	private ListView fg_ali_list;
	private Button fg_header_back, fg_header_close;
	private TextView fg_header_title;

	private FGServerInfo server;
	private FGRoleIdInfo role;
	private List<FGGpPayItem> items;
	private FGAlipayAdapter adapter;
	private FGAliPayAction action;

	private ArrayList<String> orders;

	private String contentId;
	/**
	 * Order string from the type 901 response. requestSuccess writes it on the main thread and the
	 * worker thread in buy() reads it, so it must be set before buy() is called.
	 */
	private String aliPayInfo;
	private String orderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		// Read before the switch for every request type, so each response must carry a "code"
		// entry; unboxing a missing entry throws.
		int code = (Integer) data.getData().get("code");
		switch (data.getRequestType()) {
		// The adapter is only replaced for a non-empty list, so an empty or missing list leaves
		// the list view as it was.
		case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST:
			items = (List<FGGpPayItem>) data.getData().get("items");
			if (items != null && items.size() > 0) {
				adapter = new FGAlipayAdapter(getActivity(), items);
				fg_ali_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			
			break;
		case 901:
			String result = (String) data.getData().get("result");
			// Only code 1000 goes on to payment; the "data" field of the JSON result is the order
			// string given to the SDK.
			if (code == 1000) {
				JSON.parseObject(result).getString("orderid");
				aliPayInfo = JSON.parseObject(result).getString("data");
				buy();
			}
			break;
		case 905:
			// Type 905 carries a finished payment result map, which is handled like the result of
			// buy() but without going through mHandler.
			Map<String, String> result_v2 = (Map<String, String>) data.getData().get("result");
			dealAlipayInfo(result_v2);
			break;
		case 902:
			String pay_result = (String) data.getData().get("result");
			// Both 1000 and 2503 show the success toast, and the raw result is passed to
			// handlerCallback with 3 whatever the code.
			if (code == 1000 || code == 2503) {
				showToast("fg_gp_pay_success");
			} else {
				showToast("fg_gp_pay_failed");
			}
			handlerCallback(3, pay_result);

			break;
		}
	}

	@Override
	public void requestFail(FData data) {
		// Only order and payment failures show a message; other request types, such as the item
		// list, fail silently.
		switch (data.getRequestType()) {
		case 901:
			showToast("fg_gp_get_order_failed");
			break;
		case 902:
			showToast("fg_gp_pay_failed");
			break;
		}
	}

	@Override
	public void init() {
		fg_header_back.setVisibility(View.GONE);
		fg_header_close.setVisibility(View.VISIBLE);
		fg_header_close.setOnClickListener(this);
		fg_header_title.setText(ResLoader.getString(this, "fg_ali_title"));

		fg_ali_list.setOnItemClickListener(this);
		// server and role are kept in fields because onItemClick reuses them for the order
		// request.
		server = FGAppInfo.getInstance().getServer(getActivity());

		role = FGAppInfo.getInstance().getRoleInfo(getActivity());
		// Without a stored role nothing is requested, so the list stays empty and no item can be
		// tapped.
		if (role == null) {
			showParamsError("role is null", 311);
		} else {
			action.getAliItemList(server.getServercode(),role.getRoleId());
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

	/**
	 * Must run after aliPayInfo is set. payV2 blocks until the Alipay flow ends, so it runs on a
	 * new thread, and true asks the SDK to show its loading indicator.
	 */
	public void buy() {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// If the Alipay app package is not installed, message 9 is sent instead of
				// starting the SDK.
				if (FGUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
					PayTask alipay = new PayTask(getActivity());
					Map<String, String> result = alipay.payV2(aliPayInfo, true);
					FGLog.log(result.toString());

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					// Posting to mHandler moves the result back to the thread that created the
					// handler, which is the thread that built the activity, so the toast and
					// action.pay run there.
					mHandler.sendMessage(msg);
				} else {
					// 没装支付宝客户端
					Message msg = new Message();
					msg.what = 9;
					mHandler.sendMessage(msg);
				}
			}
		};
		new Thread(payRunnable).start();
	}

	/**
	 * what code for a finished SDK payment; 9 marks the missing-app case.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			FGDebug.debug(getActivity(), "Ali callback");
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				FGAliPayResult payResult = new FGAliPayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				FGDebug.debug(getActivity(), "resultStatus:" + resultStatus);
				// TextUtils.equals treats a null status as different from "9000", so a result
				// without a status shows the failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					action.pay(resultStatus, resultInfo);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 9: {
				Toast.makeText(getActivity(), "请先安装支付宝!", Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onOK() {
		finish();
	}

	/**
	 * 设置屏幕方向
	 */
	@Override
	public int getScreenOrientation() {
		return FGAppInfo.getInstance().getPluginParams(getActivity())
				.getOrientationPay();

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// position indexes items, the same list given to the adapter; role and server come from
		// init.
		action.getOrder(role.getRoleId(), server.getServercode(), items.get(position));
	}
	
	/**
	 * Same status check as the SDK_PAY_FLAG branch of mHandler, but called directly from
	 * requestSuccess for type 905 on the caller's thread.
	 */
	public void dealAlipayInfo(Map<String,String> result){
		FGAliPayResult payResult = new FGAliPayResult(result);
		/**
		 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
		 */
		String resultInfo = payResult.getResult();// 同步返回需要验证的信息
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
		FGDebug.debug(getActivity(), "resultStatus:" + resultStatus);
		if (TextUtils.equals(resultStatus, "9000")) {
			action.pay(resultStatus, resultInfo);
		} else {
			// 判断resultStatus 为非“9000”则代表可能支付失败
			Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRetry() {
	}
}
