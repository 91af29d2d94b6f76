/*
 * Lists purchasable items and pays for a chosen one through TWMGameCash. init loads the server,
 * role and saved order ids, and only when a role exists registers a TWMGameCash instance and
 * requests the item list. Tapping an item requests an order and stores the item's extra JSON as
 * contentId. The order reply gives gdOrderId, and buy pairs it with contentId to start the
 * payment. A PAY_SUCCESS callback forwards the bill item to action.pay, and that reply shows a
 * toast and hands the raw result to handlerCallback. The orderId and contentId fields carry state
 * between these steps.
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
import com.fg.platform.action.FGTTZAction;
import com.fg.platform.adapter.FGTTZAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dialog.FGGooglePayDialog;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.util.FGFileUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.utils.ResLoader;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;

import java.util.ArrayList;
import java.util.List;

public class FgTtzActivity extends FGBaseActivity implements FGGooglePayDialog.GDGooglePayDialogListener, AdapterView.OnItemClickListener {

	private Button fg_header_back, fg_header_close;
	private TextView fg_header_title;
	private ListView fg_ttz_list;
	private FGServerInfo server;
	private FGRoleIdInfo role;
	private FGTTZAdapter adapter;
	private FGTTZAction action;
	/**
	 * Set by the item list reply; onItemClick indexes into it by list position.
	 */
	private List<FGGpPayItem> items;
	private String[] names, moneys, ids;
	/**
	 * Loaded in init from the saved order file.
	 */
	private ArrayList<String> orders;
	/**
	 * Overwritten by each order reply; a failed pay request saves this value.
	 */
	private String orderId;
	/**
	 * Set on item click and read when the order reply arrives, which pairs it with the returned
	 * order id.
	 */
	private String contentId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		switch (data.getRequestType()) {
		case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST:
			items = ((List<FGGpPayItem>) data.getData().get("items"));
			// A null or empty list leaves the list view without an adapter, so nothing can be
			// tapped.
			if (items != null && items.size() > 0) {
				adapter = new FGTTZAdapter(getActivity(), items);
				fg_ttz_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;

		case FGRequestCode.FG_REQUEST_CODE_FG_TTZ_ORDER:
			orderId = (String) data.getData().get("gdOrderId");
			buy(orderId, contentId);
			break;

		case FGRequestCode.FG_REQUEST_CODE_FG_TTZ_PAY:
			int code = (Integer) data.getData().get("code");
			String result = (String) data.getData().get("result");
			// 1000 marks success; either branch then forwards the raw result string.
			if (code == 1000) {
				showToast("fg_gp_pay_success");
				JSON.parseObject(result).getBoolean("state").booleanValue();
				JSON.parseObject(result).getIntValue("point");
			} else {
				showToast("fg_gp_pay_failed");
			}
			// handlerCallback is called with 3 and the result on success and on failure alike.
			handlerCallback(3, result);
			break;
		}
	}

	@Override
	public void requestFail(FData data) {
		switch (data.getRequestType()) {
		case FGRequestCode.FG_REQUEST_CODE_FG_TTZ_ORDER:
			showToast("fg_gp_get_order_failed");
			break;

		case FGRequestCode.FG_REQUEST_CODE_FG_TTZ_PAY:
			showToast("fg_gp_pay_failed");
			// The order id from the last 801 response is saved to file when the pay request fails.
			FGFileUtil.addTTZOrderToFile(getActivity(), true, orderId);
			break;
		}
	}

	@Override
	public void init() {
		fg_header_back.setVisibility(View.GONE);
		fg_header_close.setVisibility(View.VISIBLE);
		fg_header_close.setOnClickListener(this);
		fg_header_title.setText(ResLoader.getString(this, "fg_ttz_title"));
		fg_ttz_list.setOnItemClickListener(this);

		server = FGAppInfo.getInstance().getServer(getActivity());
		role = FGAppInfo.getInstance().getRoleInfo(getActivity());
		orders = FGFileUtil.readTTZOrder(getActivity());
		// Without a role, showParamsError is called with 311 and neither the game cash nor the
		// item request is set up.
		if (role == null) {
			showParamsError("role is null", 311);
		} else {

			TWMGameCash gameCash = new TWMGameCash(this);
			// Registering the instance statically lets buy fetch it through getGameCash; it must
			// run before any purchase.
			TWMGameCash.setGameCash(gameCash);

			action.getTTZItemList(server.getServercode(), role.getRoleId());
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

	TWMGameCash.GameCashCallback callBack = new TWMGameCash.GameCashCallback() {
		@Override
		public void onError(String msg, String s) {
			Log.e("", "");
			showToast("fg_gp_pay_failed");
		}

		@Override
		public void onComplete(BillItem billItem, Result result) {
			// Only PAY_SUCCESS forwards the bill to the server; any other result does nothing
			// here.
			if (result == Result.PAY_SUCCESS) {
				billItem.getPaidPrice().intValue();
				if ("M".equals(billItem.getPayType()) && billItem.getContentPrice().intValue() != billItem.getPaidPrice().intValue()) {
				}
				// The reply to this call arrives as FG_REQUEST_CODE_FG_TTZ_PAY in requestSuccess
				// or requestFail.
				action.pay(billItem, server.getServercode());
			}
		}
	};

	public void buy(String orderId, String contentId) {
		// Uses the instance registered in init together with the shared callback.
		TWMGameCash.getGameCash().pay(getActivity(), contentId, orderId, callBack);
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onOK() {
		// Closes the activity when the dialog's OK is pressed.
		finish();
	}

	@Override
	public int getScreenOrientation() {
		// The orientation comes from the plugin parameters' pay setting.
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 请求订单
		action.getOrder(role.getRoleId(), server.getServercode(), items.get(position).getId());
		// 获得金额Google支付的标识符
		contentId = items.get(position).getExtraJson();
	}

}
