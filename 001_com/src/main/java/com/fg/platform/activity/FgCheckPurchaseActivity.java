/*
 * Checks Google Play purchases behind a loading dialog and then closes itself. init checks that
 * Play services are available, builds an IabHelper, hands it and this activity to action, and
 * queries the inventory once setup succeeds. A type 707 response carries a Purchase. Its order id
 * looks up a locally stored coin status, whose JSON decides between action.pay and
 * action.reSendCoinRequest. Most paths, including request failures and onGetItem, end in finish(),
 * which also dismisses the loading dialog.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.fg.core.FData;
import com.fg.platform.action.FGGooglePayAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.dialog.FGLoadingTips;
import com.fg.platform.dto.FGCoinStatus;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.pay.gp.IabHelper;
import com.fg.platform.pay.gp.IabResult;
import com.fg.platform.pay.gp.Purchase;
import com.fg.platform.util.FGCoinUtil;
import com.fg.platform.util.FGLog;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGRoleIdInfo;

import org.json.JSONObject;

public class FgCheckPurchaseActivity extends FGBaseActivity implements
		FGGooglePayAction.GetGpItemListener {

	/**
	 * Created only when Play services are available, and shared with action through setmHelper.
	 */
	private IabHelper mHelper;

	private FGRoleIdInfo role;
	private FGServerInfo server;

	private FGLoadingTips load;

	private boolean isGoogleAvailable;
	private FGGooglePayAction action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		switch (data.getRequestType()) {
		case 707:
			Purchase purchase = (Purchase) data.getData().get("purchase");
			String purchaseOrderId = purchase.getOrderId();
			// A purchase without an order id leaves the activity open. With an order id, finish()
			// runs whether or not a stored status is found.
			if (purchaseOrderId != null) {
				FGCoinStatus efunfunCoinStatus = FGCoinUtil.get(this,
						purchaseOrderId);
				if (efunfunCoinStatus != null) {
					try {
						JSONObject json = new JSONObject(
								efunfunCoinStatus.getStatusData());
						// With a stored "orderid", the purchase goes to action.pay together with
						// the stored "sv". Without one, the stored "Sku" and the purchase state go
						// to reSendCoinRequest. A missing "sv" or "Sku" throws a JSONException,
						// which the catch below handles by finishing.
						if (json.has("orderid")) {
							String orderid = json.getString("orderid");
							String sv = json.getString("sv");
							action.pay(purchase.getOriginalJson(), 1,
									purchaseOrderId, sv, orderid, false);
						} else {
							action.reSendCoinRequest(purchase.getPurchaseState(), purchase
									.getOriginalJson(), json.getString("Sku"),
									purchaseOrderId);
						}
					} catch (Exception e) {
						finish();
						e.printStackTrace();
					}
				}
				finish();
			}
			break;

		default:
			finish();
			break;
		}
	}

	@Override
	public void requestFail(FData data) {
		finish();
	}

	@Override
	public void init() {
		// finish() reads load, so the dialog must exist before any path can call finish().
		load = new FGLoadingTips(getActivity());
		load.show();

		server = FGAppInfo.getInstance().getServer(getActivity());
		role = FGAppInfo.getInstance().getRoleInfo(getActivity());
		isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());
		if (!isGoogleAvailable) {
			FGLog.log("GooglePlayServices is unavailable");
			finish();
		} else {
			mHelper = new IabHelper(getActivity());
			action.setActivity(this);
			action.setmHelper(mHelper);
			// Setup is asynchronous; its listener either closes the activity or starts the
			// inventory query.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						finish();
					} else {
						FGLog.log("setup");

						action.queryInventoryAsync(true);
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

	@Override
	public void onGetItem() {
		finish();
	}

	@Override
	public void finish() {
		if (load.isShowing()) {
			load.cancel();
		}
		super.finish();
	}
}
