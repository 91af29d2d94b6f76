/*
 * Resends stored in-app purchase records to the payment server one record at a time. `start` loads
 * the records with `FGCoinUtil.get` on a worker thread and hands them to the handler, which begins
 * the chain at `indexRequest`. Records carrying an "orderid" go to the normal pay endpoint.
 * Records without one go to the make-up endpoint with session, token and product id. Each success
 * removes the record through `FGCoinUtil.remove`, and each failure schedules at most one delayed
 * retry per Google order id; both then advance to the next record. `listCoinStatus` and
 * `indexRequest` hold the chain's state, so `start` must run before any callback fires.
 */
package com.fg.platform.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dto.FGCoinStatus;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.pay.gp.Base64;
import com.fg.platform.util.FGCoinUtil;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.sdk.dto.FGInfoUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FGCoinAction extends FGAction {
	/**
	 * 待发送的订单信息列表
	 */
	private List<FGCoinStatus> listCoinStatus;
	/*
	 * 订单发送位置索引
	 */
	private int indexRequest = 0;
	/**
	 * Message id used to pass the loaded list from the worker thread to the handler.
	 */
	private static final int LOADING = 1;
	public FGCoinAction(Context context) {
		super(context);
	}

	/**
	 * `Handler()` binds to the looper of the thread that constructs this action, so the list field
	 * is assigned and the chain started on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				// A null or empty list ends the work here without sending any request.
				listCoinStatus = (List<FGCoinStatus>) msg.obj;
				if (listCoinStatus != null && listCoinStatus.size() > 0) {
					getConin(indexRequest);
				}
				break;
			}
		}

	};

	public void start() {
		// The stored records are read off the calling thread; the result is posted back rather
		// than assigned here, so only the handler thread writes the field.
		new Thread(new Runnable() {
			public void run() {
				List<FGCoinStatus> listCoinStatus = FGCoinUtil
						.get(context);
				Message message = new Message();
				message.what = LOADING;
				message.obj = listCoinStatus;
				handler.sendMessage(message);
			}
		}).start();
	}

	public void getConin(int index) {
		// The index must be below the list size; every caller checks this before calling.
		FGCoinStatus statusCoin = listCoinStatus.get(index);
		String orderData = statusCoin.getStatusData();
		try {
			JSONObject jsonObj = new JSONObject(orderData);

			// Keys are case-sensitive. A missing key throws `JSONException`, which is caught
			// below, so no request is sent and the chain does not advance past this record.
			String PurchaseState = jsonObj.getString("PurchaseState");
			String gpOrderId = jsonObj.getString("OrderId");
			String OriginalJson = jsonObj.getString("OriginalJson");
			String Sku = jsonObj.getString("Sku");

			// The presence of a lowercase "orderid" selects the path: a record with a local order
			// id and server code is confirmed, and any other record is filed as a make-up order
			// with its Sku.
			if (jsonObj.has("orderid")) {
				String orderid = jsonObj.getString("orderid");
				String sv = jsonObj.getString("sv");
				sendCoinRequest(Integer.parseInt(PurchaseState), OriginalJson,
						gpOrderId, sv, orderid);
			} else {
				reSendCoinRequest(Integer.parseInt(PurchaseState),
						OriginalJson, Sku, gpOrderId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 签名，正常支付方式 authorization:
	 * gamecode:servercode:version:comefrom:platform sdkOriginal:谷歌返回的数据
	 * sdkStatus:0或1 orderid 生成订单的id sv 服务器代码
	 */
	public void sendCoinRequest(int PurchaseState, String OriginalJson,
			String gpOrderId, String sv, String orderid) {
		int sdkStatus = 0;
		// A `PurchaseState` of 0 maps to `sdkStatus` 1; any other value, such as 1 or 2, maps to
		// 0.
		if (PurchaseState == 0) {
			// 成功
			sdkStatus = 1;
		} else {
			// 失败
			sdkStatus = 0;
		}

		// For example, gamecode "g", sv "s1", version "1.0" and platform "gp" give
		// "g:s1:1.0:android:gp", which is then Base64-encoded.
		String securityStr = FGAppInfo.getInstance().getGameCode(
				context)
				+ ":"
				+ sv
				+ ":"
				+ FGAppInfo.getInstance().getVersion(
						context)
				+ ":android:"
				+ FGAppInfo.getInstance().getPlatform(
						context);
		String authorization = Base64.encode(securityStr.getBytes());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("authorization", authorization);
		params.put("sdkOriginal", Base64.encode(OriginalJson.getBytes()));
		params.put("sdkStatus", sdkStatus + "");
		params.put("orderid", orderid);
		FGPostBean FGData = new FGPostBean(FGConfig.FG_PAY,
				FGRequestCode.FG_REQUEST_CODE_FG_PAY_RETRY, params);
		// The resend runs in the background, so loading, error handling and retry prompts are all
		// turned off, and `setTime` receives 20000.
		FGData.setShowLoading(false);
		FGData.setHandlerError(false);
		FGData.setHandlerService(false);
		FGData.setShowRetry(false);
		FGData.setTime(20000);
		// The Google order id travels in the bean data so the callbacks know which stored record
		// to remove or count.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("gpOrderId", gpOrderId);
		FGData.setData(data);
		this.jsonRequest(FGData);
	}

	/*
	 * 补单 sessionid token timestamp：时间戳
	 * sdkOriginal:谷歌返回的数据 sdkStatus:0或1 productid 商品id
	 */
	public void reSendCoinRequest(int PurchaseState, String OriginalJson,
			String Sku, String gpOrderId) {
		int sdkStatus = 0;
		if (PurchaseState == 0) {
			// 成功
			sdkStatus = 1;
		} else {
			// 失败
			sdkStatus = 0;
		}

		try {
			FGInfoUser user = FGAppInfo.getInstance().getUserInfo(
					context);
			// The server code comes from the currently saved server, because a make-up record
			// carries no "sv".
			FGServerInfo serverInfo = FGAppInfo.getInstance().getServer(
					context);

			String securityStr = FGAppInfo
					.getInstance().getGameCode(context)
					+ ":"
					+ serverInfo.getServercode()
					+ ":"
					+ FGAppInfo.getInstance().getVersion(context)
					+ ":android:"
					+ FGAppInfo.getInstance().getPlatform(context);

			String authorization = Base64.encode(securityStr.getBytes());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("authorization", authorization);
			params.put("sdkOriginal", Base64.encode(OriginalJson.getBytes()));
			params.put("sdkStatus", sdkStatus + "");
			params.put("sessionid", user.getSessionid());
			params.put("token", user.getToken());
			params.put("productid", Sku);
			params.put("timestamp", FGTimeUtil.getTimestamp());
			FGPostBean FGData = new FGPostBean(FGConfig.FG_PAY_MISS,
					FGRequestCode.FG_REQUEST_CODE_FG_PAY_MISS, params);
			FGData.setShowLoading(false);
			FGData.setHandlerError(false);
			FGData.setHandlerService(false);
			FGData.setShowRetry(false);
			FGData.setTime(20000);
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("gpOrderId", gpOrderId);
			FGData.setData(data);
			this.jsonRequest(FGData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void jsonRequestHandle(JSONObject response, int requestType,
			int code, FGPostBean data) {
		super.jsonRequestHandle(response, requestType, code, data);
		// The result code is not checked, so any reply that reaches this handler removes the
		// record and starts the next one.
		if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_PAY_RETRY) {
			String gpOrderId = (String) data.getData().get("gpOrderId");
			FGCoinUtil.remove(context, gpOrderId);
			indexRequest++;
			if (indexRequest < listCoinStatus.size()) {
				getConin(indexRequest);
			}
		} else if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_PAY_MISS) {
			String gpOrderId = (String) data.getData().get("gpOrderId");
			// 移除成功的订单
			FGCoinUtil.remove(context, gpOrderId);
			indexRequest++;
			if (indexRequest < listCoinStatus.size()) {
				getConin(indexRequest);
			}
		}

	}

	/**
	 * Holds the Google order ids that already had a delayed retry scheduled; only key presence is
	 * read, and the stored 2 is never used.
	 */
	private Map<String, Integer> mapRequestCount = new HashMap<String, Integer>();

	@Override
	public void requestFailed(VolleyError error, int requestType,
			FGPostBean data) {
		super.requestFailed(error, requestType, data);

		if (requestType == FGRequestCode.FG_REQUEST_CODE_FG_PAY_RETRY || requestType == FGRequestCode.FG_REQUEST_CODE_FG_PAY_MISS) {
			String gpOrderId = (String) data.getData().get("gpOrderId");
			// On a second failure for the same order the record is skipped but stays in storage
			// for a later `start`.
			if (mapRequestCount.containsKey(gpOrderId)) {
				indexRequest++;
				if (indexRequest < listCoinStatus.size()) {
					getConin(indexRequest);
				}
			} else {
				// On the first failure a retry of this same index is queued for 30 seconds later,
				// and the chain moves on at once.
				failReRequest(indexRequest);
				mapRequestCount.put(gpOrderId, 2);
				indexRequest++;
				if (indexRequest < listCoinStatus.size()) {
					getConin(indexRequest);
				}
			}
		}

	}

	/**
	 * The index is captured as final, so the delayed retry targets the failed record even after
	 * `indexRequest` has advanced.
	 */
	public void failReRequest(final int index) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getConin(index);
			}
		}, 30000);
	}
}
