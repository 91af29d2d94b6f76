/*
 * Shows the Google Play in-app items for the current server and role, and runs purchases through
 * FGGooglePayAction and an IabHelper. init checks the role and Play services, sets up the helper
 * and, once setup succeeds, queries inventory. Replies arrive in requestSuccess by request type:
 * 405 brings the server item list, which getGPItemList then matches against Play; 406 displays the
 * matched items; 704 reports a payment and reloads the list; 707 resends a locally saved pending
 * purchase. Tapping a row buys that item. An empty list opens a dialog whose retry reloads the
 * list and whose OK closes the screen.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.action.FGGooglePayAction;
import com.fg.platform.adapter.FGGooglePlayAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.dialog.FGGooglePayDialog;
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
import com.fg.utils.ResLoader;

import java.util.List;

import org.json.JSONObject;

public class FgGooglePlayActivity extends FGBaseActivity implements GooglePayBuyCallBack,
		FGGooglePayDialog.GDGooglePayDialogListener, FGGooglePayAction.GetGpItemListener,
		AdapterView.OnItemClickListener {

	private FGServerInfo server;
	private FGRoleIdInfo role;
	private Button fg_header_back;
	private Button fg_header_close;
	private TextView fg_header_title;
	private ListView fg_gp_list;
	private IabHelper mHelper;
	private FGGooglePayAction action;
	private List<FGGpPayItem> items;
	private FGGooglePlayAdapter adapter;
	private FGGooglePayDialog dialog;
	/**
	 * Set in init. onDestroy disposes the helper only when this is true.
	 */
	private boolean isGoogleAvailable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void requestSuccess(FData data) {
		String result;
		switch (data.getRequestType()) {
		// mHelper stays null when init stopped early (no role or no Play services), so the item
		// list cannot be matched and error 312 is reported instead.
		case 405:
			List<FGGpPayItem> items = (List<FGGpPayItem>) data.getData().get("items");
			if (items != null && items.size() > 0) {
				if (mHelper == null) {
					showParamsError("mHelper", 312);
					return;
				}
				action.handlerShowLoading();
				action.getGPItemList(items, mHelper);
			} else {
				// A missing or empty list opens the retry/OK dialog.
				dialog.show();
			}
			break;
		case 406:
			action.handlerCancelLoading();
			showPayItem(data);
			break;
		case 704:
			// The item list is reloaded after every payment reply, whether or not a toast is
			// shown.
			action.getGDItemList(server.getServercode(), role.getRoleId());
			// The toast and callback 3 run only when "isShowToast" is true. The callback receives
			// the raw result string whatever the code.
			if ((Boolean)data.getData().get("isShowToast")) {
				int code = (Integer) data.getData().get("code");
				result = (String) data.getData().get("result");
				if (code == 1000) {
					showToast("fg_gp_pay_success");
					boolean state = JSON.parseObject(result).getBoolean("state");
					int point = JSON.parseObject(result).getIntValue("point");
				} else {
					showToast("fg_gp_pay_failed");
				}
				handlerCallback(3, result);
			}
			break;
		case 707:
			// 补单请求回调
			Purchase purchase = (Purchase) data.getData().get("purchase");
			String purchaseOrderId = purchase.getOrderId();
			if (purchaseOrderId != null) {
				FGCoinStatus efunfunCoinStatus = FGCoinUtil.get(this, purchaseOrderId);
				if (efunfunCoinStatus != null) {
					// 从本地保存的数据中解析之前的支付数据
					try {
						JSONObject json = new JSONObject(efunfunCoinStatus.getStatusData());
						if (json.has("orderid")) {
							String orderId = json.getString("orderid");
							String sv = json.getString("sv");
							// 补单请求
							action.pay(purchase.getOriginalJson(), 1, purchaseOrderId, sv, orderId, false);
							return;
						}
						// 没有保存订单号时重新发送补单请求
						action.reSendCoinRequest(purchase.getPurchaseState(), purchase.getOriginalJson(),
								json.getString("Sku"), purchaseOrderId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		}
	}

	@Override
	public void requestFail(FData data) {
		switch (data.getRequestType()) {
		case 703:
			showToast("fg_gp_get_order_failed");
			break;
		case 704:
			showToast("fg_gp_pay_failed");
			break;
		}
	}

	@Override
	public void init() {
		fg_header_back.setVisibility(View.GONE);
		fg_header_close.setVisibility(View.VISIBLE);
		fg_header_close.setOnClickListener(this);
		fg_header_title.setText(ResLoader.getString(this, "fg_gp_title"));
		
		fg_gp_list.setOnItemClickListener(this);

		server = FGAppInfo.getInstance().getServer(getActivity());
		role = FGAppInfo.getInstance().getRoleInfo(getActivity());
		// A missing role stops init before the helper exists, which leaves mHelper null.
		if (role == null) {
			showParamsError("role is null", 311);
		} else {
			// 判断谷歌play服务是否可用
			isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());
			if (!isGoogleAvailable) { // 判断谷歌play服务是否可用
				FGToast.showToast(getActivity(), "GooglePlayServices is unavailable");
				getActivity().finish();
			} else {
				mHelper = new IabHelper(getActivity());
				action.setOnCancelLoadingListener(this);
				action.setActivity(this);
				action.setmHelper(mHelper);
				dialog = new FGGooglePayDialog(getActivity(), this);
				// Setup runs asynchronously. Inventory is queried only after a successful setup,
				// and a failed setup closes the activity.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						FGDebug.debug(getActivity(), result);
						if (result.isSuccess()) {
							FGLog.log("setup");
							action.queryInventoryAsync(true);
						} else {
							showToast("fg_gp_init_failed");
							finish();
						}
					}
				});
			}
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

	public void showPayItem(FData data) {
		// Reads the matched list under "gpitems". The adapter is created once, and later calls
		// only swap its items.
		items = (List<FGGpPayItem>) data.getData().get("gpitems");
		if (items != null && items.size() > 0) {
			if (adapter == null) {
				adapter = new FGGooglePlayAdapter(this, items, action, this);
				fg_gp_list.setAdapter(adapter);
			} else {
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
			adapter.notifyDataSetChanged();
		} else {
			dialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mHelper is cleared whether or not it was disposed.
		if (mHelper != null) {
			if (isGoogleAvailable) {
				mHelper.dispose();
			}
		}
		mHelper = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			// The helper gets the first chance to handle each result, and only results it does not
			// claim go to super. With no helper, results are not passed to super either.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				FGLog.log("onActivityResult handled by IABUtil.");
			}
		}
	}

	@Override
	public void buy(int index) {
		// The index is the tapped list position. Server code and role id come from the values read
		// in init.
		action.launchPurchaseFlow(index, server.getServercode(), role.getRoleId(), "", true);
	}

	@Override
	public void onRetry() {
		dialog.cancel();
		action.getGDItemList(server.getServercode(), role.getRoleId());
	}

	@Override
	public void onOK() {
		finish();
	}

	@Override
	public int getScreenOrientation() {
		// Screen orientation comes from the plugin params, not from a fixed value.
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
	}

	@Override
	public void onGetItem() {
		action.getGDItemList(server.getServercode(), role.getRoleId());
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		buy(i);
	}
}
