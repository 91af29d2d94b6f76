/*
 * Runs Google Play in-app billing for the game platform: it fetches the sellable items from the
 * platform server, keeps only those Google Play has SKU details for, requests a platform order,
 * launches the purchase, consumes it and asks the server to grant platform coins. Results reach
 * the caller through the inherited `map`, changedNativeData and handlerLogEvent. Each purchase is
 * passed to FGCoinUtil.save before and after consumption, and FGCoinUtil.remove, keyed by the
 * Google order id, runs once a grant request gets a response. Purchases left unconsumed are found
 * by queryInventoryAsync and consumed in a batch. setmHelper, setActivity and init must run before
 * buying, because the callbacks dereference mHelper, activity and efunfunDataSharedPreferences.
 */
package com.fg.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.fginfo.FGInfo;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.pay.gp.Base64;
import com.fg.platform.pay.gp.IabHelper;
import com.fg.platform.pay.gp.IabResult;
import com.fg.platform.pay.gp.Inventory;
import com.fg.platform.pay.gp.Purchase;
import com.fg.platform.util.FGCoinUtil;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGDataSharedPreferences;
import com.fg.platform.util.FGLog;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FGGooglePayAction extends FGAction {
	/** 商品内容 */
	private List<FGGpPayItem> gpitems;
	/** 支付基类 */
	private IabHelper mHelper;
	/** 购买点击位置 */
	private int index = 0;
	/** 服务器ID */
	private String serverCode;
	/** 平台订单号 */
	private String odrerId = "";
	/** 本地数据保存 */
	private FGDataSharedPreferences efunfunDataSharedPreferences;
	/** 商品下标 */
	private String proItemid;
	/** 是否是启动消耗时候 */
	private boolean isStartConsume;
	/** 是否要提示 */
	private boolean isShowToast;
	/** 获取商品回调 */
	private GetGpItemListener getGpItemListener;
	/**
	 * When false, the purchase and consume callbacks skip FGCoinUtil.save, and the batch-consume
	 * callback skips resending and per-purchase reporting. launchPurchaseFlow sets it.
	 */
	private boolean isPayNormal = true;
	/**dialog*/
	private FGBaseActivity activity;

	public FGGooglePayAction(Context _context) {
		super(_context);
	}

	@Override
	public void init() {
		super.init();
		// Holds the order id and server code saved when an order is created. The consume callbacks
		// read them back and pass them to FGCoinUtil.save with each purchase.
		efunfunDataSharedPreferences = new FGDataSharedPreferences(context);
	}

	/**
	 * Handles server responses for coin grants, missed-grant resends and the item list. The
	 * response code is always put under "code" first, so listeners can check success for each
	 * request type.
	 */
	@Override
	public void jsonRequestHandle(JSONObject response, int requestCode, int code, FGPostBean postBean) {
		FGLog.log(requestCode);
		map.put("code", code);
		switch (requestCode) {
		/** 发放平台币 */
		case FGRequestCode.FG_REQUEST_CODE_FG_PAY:
			// The local record is removed before the code is checked, so it is cleared whether the
			// grant succeeded or not. Only a network failure, handled in requestFailed, leaves it
			// in place for a resend.
			FGCoinUtil.remove(context, (String) postBean.getData().get("gpOrderId"));
			map.put("isShowToast", isShowToast);
			if (isShowToast) {
				HashMap<String, Object> result = new HashMap<String, Object>();
				if (code == default_code) {
					result.put("point", response.optInt("epoint"));
					result.put("state", true);
				} else {
					result.put("point", 0);
					result.put("state", false);
				}
				// The result is JSON such as {"point":300,"state":true} on success, or point 0 and
				// state false otherwise. synPay then gets the epoint as money and status "1" on
				// success, "2" otherwise, e.g. "300" and "1".
				map.put("result", JSON.toJSONString(result));
				// 同步支付数据
				synPay(postBean.getBodyMap().get("orderid"), response.optInt("epoint") + "", ((code == default_code) ? 1 : 2) + "");
			}
			break;
		case FGRequestCode.FG_REQUEST_CODE_FG_PAY_MISS:
			FGCoinUtil.remove(context, (String) postBean.getData().get("gpOrderId"));
			break;
		case FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST:
			if (code == default_code) {
				// The item list is parsed with fastjson from the "data" string. The "items" key is
				// set only on a successful code.
				List<FGGpPayItem> _gpitems = JSON.parseArray(response.optString("data"), FGGpPayItem.class);
				map.put("items", _gpitems);
			}

			break;
		}
		FGLog.log("");
	}

	/**
	 * Only the order request is handled. On success the order id is stored and persisted, an event
	 * is logged and the Google purchase is launched. Any non-success code, whatever the request,
	 * is reported as a failed FG_GET_ORDER.
	 */
	@Override
	public void nativeJsonRequestHandler(JSONObject response, int requestCode, int code, FGPostBean postBean) {
		FGLog.log("native" + requestCode);
		if (code == default_code) {
			switch (requestCode) {
			case FGRequestCode.FG_REQUEST_CODE_FG_GET_ORDER:
				// The item comes from the data that launchPurchaseFlow attached to the request
				// bean.
				FGGpPayItem item = (FGGpPayItem) postBean.getData().get("item");
				// 订单号
				odrerId = response.optString("orderid");

				// 保存订单号
				Map<String, String> map = new HashMap<String, String>();
				map.put("orderId", odrerId);
				map.put("sv", serverCode);
				JSONObject dataMapJson = new JSONObject(map);
				// The JSON holds "orderId" and "sv". The consume callbacks later read it back
				// through efunfunDataSharedPreferences.get().
				saveDataMap(dataMapJson.toString());
				// 发送渠道支付请求信息
				HashMap<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("orderId", odrerId);
				handlerLogEvent(FGEventType.FG_EVEVT_TYPE_GET_FG_ORDER_SUCCESS, eventMap);
				// google pay
				if (!mHelper.getAsyncInProgress()) {
					// 1000 is the request code handed to the helper for this launch. If the helper
					// is already busy with another async call, the purchase is abandoned and
					// reported as cancelled.
					mHelper.launchPurchaseFlow(activity.getActivity(), item.getProductid(), 1000, mPurchaseFinishedListener);
				} else {// 购买失败: 帮助类正忙
					handlerCancelLoading();
					changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_PAY_CANCEL, false);
				}
				break;
			}
		} else {
			changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_GET_ORDER, false);
		}

	}

	/**
	 * A network failure on a grant or missed-grant request starts FGCoinAction to resend. The
	 * local purchase record is kept because FGCoinUtil.remove is not reached.
	 */
	@Override
	public void requestFailed(VolleyError error, int requestCode, FGPostBean postBean) {
		FGLog.log(requestCode);
		if (requestCode == FGRequestCode.FG_REQUEST_CODE_FG_PAY) {
			map.put("isShowToast", isShowToast);
			handlerReSendCoin();
		} else if (requestCode == FGRequestCode.FG_REQUEST_CODE_FG_PAY_MISS) {
			handlerReSendCoin();
		}
	}

	/**
	 * 查询谷歌商品信息完成时的回调
	 */
	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Failure and success both report GET_GP_ITEM_LIST with true. Callers tell them apart
			// only by whether "gpitems" was put into the map.
			FGLog.log(result);
			FGLog.log(result.isFailure());
			if (result.isFailure()) {
				changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_GP_ITEM_LIST, true);
			} else {
				List<FGGpPayItem> mItems = new ArrayList<FGGpPayItem>();
				FGLog.log(gpitems);
				// Keeps only items that Google returned details for. For example, server items A,
				// B and C with Play details for A and C become [A, C]. The index later passed to
				// launchPurchaseFlow therefore refers to this filtered list.
				for (FGGpPayItem gpItem : gpitems) {
					if (inventory.getSkuDetails(gpItem.getProductid()) != null) {
						mItems.add(gpItem);
					}
				}
				gpitems = mItems;
				FGLog.log(mItems);
				// gpitems is replaced even when empty, but it is published to the map and event
				// log only when at least one item survived.
				if (gpitems.size() > 0) {
					map.put("gpitems", gpitems);
					// 发送
					HashMap<String, Object> eventMap = new HashMap<String, Object>();
					eventMap.put("gpitems", gpitems);
					handlerLogEvent(FGEventType.FG_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS, eventMap);
				}
				changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_GP_ITEM_LIST, true);

			}
		}

	};

	/**
	 * 发起购买完成时的回调
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {// 购买完成时的回调
			// The purchase is handed to FGCoinUtil.save with true before any branching, so it is
			// recorded even if the later consume or grant never completes.
			if (purchase != null && isPayNormal) {
				FGCoinUtil.save(context, purchase, true, null);
			}
			// Checked before isSuccess. An item already owned and not yet consumed triggers an
			// inventory query with isStartConsume false, so its purchase is consumed through the
			// batch path instead.
			if (result.isAlready()) {// 购买者已经购买该商品证实未做消费处理
				handlerShowLoading();
				queryInventoryAsync(false);
			} else if (result.isSuccess()) {// 购买成功
				// 发送
				HashMap<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("gpOrderid", purchase.getOrderId());
				handlerLogEvent(FGEventType.FG_EVENT_TYPE_PURCHASE_SUCCESS, eventMap);
				handlerShowLoading();
				consumeAsync(purchase);
			} else {// 购买失败
				handlerCancelLoading();
				changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_PAY_CANCEL, false);
			}
		}
	};
	/**
	 * 消耗完成的回调
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// After consumption the purchase is saved again with the stored order data, then the grant
		// request is sent. On failure the loading view is closed and the helper's message is
		// shown.
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (purchase != null && isPayNormal) {
				FGCoinUtil.save(context, purchase, false, efunfunDataSharedPreferences.get());
			}
			if (result.isSuccess()) {
				// 发送 消耗成功
				HashMap<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("gpOrderid", purchase.getOrderId());
				handlerLogEvent(FGEventType.FG_EVEVT_TYPE_FG_CONSUME_SUCCESS, eventMap);
				// Status 1 marks a successful purchase. serverCode and odrerId are fields set by
				// the most recent launchPurchaseFlow and order response, and true makes the grant
				// response build a result and call synPay.
				pay(purchase.getOriginalJson(), 1, purchase.getOrderId(), serverCode, odrerId, true);
			} else {
				handlerCancelLoading();
				activity.showToastForStr(result.getMessage());
			}
		}
	};
	/**
	 * 批量消耗完成的回调
	 */
	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		// Loading is closed and the start-up listener is notified before any purchase is reported.
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			handlerCancelLoading();
			if (isStartConsume && getGpItemListener != null) {
				getGpItemListener.onGetItem();
			}

			if (isPayNormal) {
				// An empty list still starts a coin resend and reports CONSUME_ALL as false. The
				// loop below then runs zero times.
				if (purchases.size() == 0) {
					handlerReSendCoin();
					changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_PAY_CONSUME_ALL, false);
				}
				Map<String, String> cacheDataMap = efunfunDataSharedPreferences.get();
				// For each purchase, "purchase" in the shared map is overwritten and CONSUME_ALL
				// is reported, then the thread sleeps one second. For example, three purchases
				// block the callback thread for about three seconds.
				for (Purchase purchase : purchases) {
					// 补发
					if (purchase != null) {
						FGCoinUtil.save(context, purchase, false, cacheDataMap);
					}
					map.put("purchase", purchase);
					changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_PAY_CONSUME_ALL, true);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	/**
	 * 查询所有未消耗订单完成时的回调
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// On failure only the loading view and the start-up listener are handled. On success every
		// owned purchase in the inventory is consumed in one batch.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {// 获取商店的所有商品列表失败
				handlerCancelLoading();
				if (isStartConsume && getGpItemListener != null) {
					getGpItemListener.onGetItem();
				}
			} else {// 获取商店的所有商品列表成功
				/**
				 * 进行消耗商品
				 */
				consumeAllAsync(inventory.getAllPurchase());

			}
		}
	};

	/**
	 * No native handling is needed here beyond logging.
	 */
	@Override
	public void nativeHandle(HashMap<String, Object> mData) {
		FGLog.log("");
	}

	/**
	 * 获取道具细节
	 * 
	 * @param servercode
	 *            服务器ID
	 * @param roleid
	 */
	public void getSingleGDItem(String servercode, String roleid) {
		// Sends "all" as proItemid. getGDItemList sends null, which leaves the key out of the
		// body.
		getGDItemListBodyMap(servercode, roleid, "all");
	}

	/**
	 * 获取道具细节
	 * 
	 * @param servercode
	 *            服务器ID
	 * @param roleid
	 */
	public void getGDItemList(String servercode, String roleid) {
		getGDItemListBodyMap(servercode, roleid, null);
	}

	/**
	 * 获取道具细节
	 * 
	 * @param servercode
	 * @param roleid
	 * @param proItemid
	 */
	public void getGDItemListBodyMap(String servercode, String roleid, String proItemid) {
		// A null body means no user is logged in. In that case no request is sent and no callback
		// follows.
		HashMap<String, String> mapBody = getGDItemBodyMap(servercode, roleid, proItemid);
		if (mapBody != null) {
			FGPostBean bean = new FGPostBean(FGConfig.FG_GET_ITEM_LIST, FGRequestCode.FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST, mapBody);
			jsonRequest(bean);
		}
	}

	/**
	 * 获取道具细节request body
	 * 
	 * @param servercode
	 * @param roleid
	 * @param proItemid
	 */
	private HashMap<String, String> getGDItemBodyMap(String servercode, String roleid, String proItemid) {
		FGInfoUser efunfunInfoUser = FGAppInfo.getInstance().getUserInfo(context);
		if (efunfunInfoUser == null) {
			return null;
		}
		String sessionid = efunfunInfoUser.getSessionid();
		String token = efunfunInfoUser.getToken();
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String language = FGAppInfo.getInstance().getLanguage(context);
		String timestamp = FGTimeUtil.getTimestamp();
		String version = FGAppInfo.getInstance().getVersion(context);
		String platform = FGAppInfo.getInstance().getPlatform(context);
		String comefrom = "android";
		String channel = "android";
		// 加密
		String indexSignature = sessionid + token + gamecode + servercode + version + language + platform + comefrom + channel + timestamp + FGConfig.LOGIN_KEY;
		// The signature is the MD5 of sessionid, token, gamecode, servercode, version, language,
		// platform, comefrom, channel and timestamp, then LOGIN_KEY, joined in that order. roleid
		// and proItemid are sent but not signed.
		String signature = MD5.getMD5(indexSignature);

		// post body
		HashMap<String, String> mapBody = new HashMap<String, String>();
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
		if (proItemid != null) {
			mapBody.put("proItemid", proItemid);
		}

		return mapBody;
	}

	/**
	 * 获取谷歌商品信息
	 */
	public void getGPItemList(List<FGGpPayItem> items, IabHelper mHelper) {
		// Stores the server items first, because mQueryFinishedListener filters gpitems once
		// Google returns details for these product ids. The helper used here is the parameter, not
		// the mHelper field.
		gpitems = items;
		ArrayList<String> skuList = new ArrayList<String>();
		for (FGGpPayItem item : gpitems) {
			skuList.add(item.getProductid());
		}
		mHelper.queryInventoryAsync(true, skuList, mQueryFinishedListener);
	}

	/**
	 * 获取谷歌商品信息
	 */
	public void getGPItemSingle(IabHelper mHelper) {
		// This query asks for no SKU list, yet the listener still loops over gpitems, so
		// getGPItemList must have set it earlier.
		mHelper.queryInventoryAsync(mQueryFinishedListener);
	}

	/**
	 * 购买
	 * 
	 * @param index
	 *            商品下标
	 * @param servercode
	 *            服务器ID
	 * @param roleid
	 *            角色ID
	 */
	public void launchPurchaseFlow(int index, String servercode, String roleid, String exString, boolean isPayNormal) {
		// serverCode and isPayNormal are stored for the callbacks that run after the order and
		// purchase complete.
		this.serverCode = servercode;
		this.isPayNormal = isPayNormal;
		// 等待界面
		handlerShowLoading();

		FGInfoUser efunfunInfoUser = FGAppInfo.getInstance().getUserInfo(context);
		if (efunfunInfoUser == null) {
			// With no logged-in user, the order is reported as failed and nothing is sent. The
			// loading view shown above is not closed here.
			changedNativeData(FGRequestCode.FG_REQUEST_CODE_FG_GET_ORDER, false);
			return;
		}
		// The index points into the filtered gpitems list; a value outside that list makes get
		// throw.
		FGGpPayItem item = gpitems.get(index);

		// 请求
		String machineid = FGInfo.getInstance().getMachineID(context);
		String sessionid = efunfunInfoUser.getSessionid();
		String token = efunfunInfoUser.getToken();
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String payType;
		if (item.getGameItemId() == null) {
			payType = "";
		} else {
			payType = item.getGameItemId();
		}

		String itemid = item.getId();
		String comefrom = "android";

		String timeStamp = FGTimeUtil.getTimestamp();
		StringBuilder indexSignature = new StringBuilder();
		indexSignature.append(machineid).append(sessionid).append(token).append(itemid);
		indexSignature.append(gamecode).append(servercode).append(comefrom).append(timeStamp).append(FGConfig.LOGIN_KEY);

		// The signed fields, in order, are machineid, sessionid, token, itemid, gamecode,
		// servercode, comefrom and timestamp, then LOGIN_KEY. payType, platform, roleid and
		// exString are sent unsigned and only when present.
		String signature = MD5.getMD5(indexSignature.toString());

		HashMap<String, String> body = new HashMap<String, String>();
		body.put("machineid", machineid);
		body.put("sessionid", sessionid);
		body.put("token", token);
		body.put("gamecode", gamecode);
		body.put("itemid", itemid);
		body.put("comefrom", comefrom);
		body.put("platform", FGAppInfo.getInstance().getPlatform(context));
		body.put("timestamp", timeStamp);
		body.put("signature", signature);
		body.put("servercode", servercode);
		body.put("roleid", roleid);
		if (!payType.isEmpty()) {
			body.put("payType", payType);
		}
		if (exString != null && !exString.isEmpty()) {
			body.put("exString", exString);
		}
		FGPostBean bean = new FGPostBean(FGConfig.FG_GET_ORDER, FGRequestCode.FG_REQUEST_CODE_FG_GET_ORDER, body);
		HashMap<String, Object> _map = new HashMap<String, Object>();
		_map.put("item", item);
		// The bean is marked native so that nativeJsonRequestHandler handles the FG_GET_ORDER
		// response. The attached item lets that handler launch the matching Google product.
		bean.setNative(true);
		bean.setData(_map);
		jsonRequest(bean);
	}

	/**
	 * 通知服务器发放平台币
	 * 
	 * @param sdkToken
	 *            谷歌账户所需要的订单信息
	 * @param status
	 *            订单状态
	 * @param gpOrderId
	 *            谷歌订单ID
	 * @param serverCode
	 *            区服编号
	 * @param gdOdrerId
	 *            平台订单号
	 */
	public void pay(String sdkToken, int status, String gpOrderId, String serverCode, String gdOdrerId, boolean isShowToast) {
		// isShowToast is kept in a field and read when the response arrives, so a later call to
		// pay overwrites it.
		this.isShowToast = isShowToast;
		String auth = FGAppInfo.getInstance().getGameCode(context) + ":" + serverCode + ":" + FGAppInfo.getInstance().getVersion(context) + ":android:" +
				FGAppInfo.getInstance().getPlatform(context);
		// The authorization value is Base64 of "gamecode:servercode:version:android:platform", for
		// example "g1:s2:1.0:android:gp".
		auth = Base64.encode(auth.getBytes());
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("authorization", auth);
		body.put("sdkOriginal", Base64.encode(sdkToken.getBytes()));
		body.put("sdkStatus", status + "");
		body.put("orderid", gdOdrerId);
		FGPostBean bean = new FGPostBean(FGConfig.FG_PAY, FGRequestCode.FG_REQUEST_CODE_FG_PAY, body);
		// Built-in error handling, service handling and retry are turned off with a 20000 timeout,
		// so requestFailed alone decides on a resend. The Google order id is attached so that the
		// response handler can remove the local record.
		bean.setHandlerError(false);
		bean.setHandlerService(false);
		bean.setShowRetry(false);
		bean.setTime(20000);
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("gpOrderId", gpOrderId);
		bean.setData(dataMap);
		jsonRequest(bean);
	}

	/**
	 * 发起消耗
	 * 
	 * @param purchase
	 *            谷歌订单信息
	 */
	public void consumeAsync(Purchase purchase) {
		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	}

	/**
	 * 全部订单发起消耗
	 * 
	 * @param purchase
	 *            谷歌订单信息
	 */
	public void consumeAllAsync(List<Purchase> purchase) {
		mHelper.consumeAsync(purchase, mConsumeMultiFinishedListener);
	}

	/**
	 * 查询所有未消耗订单
	 * 
	 * @param isStartConsume
	 *            是否是启动消耗
	 */
	public void queryInventoryAsync(boolean isStartConsume) {
		// The flag decides whether the inventory and batch-consume callbacks notify
		// getGpItemListener.
		this.isStartConsume = isStartConsume;
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	/**
	 * 发放平台币
	 * 
	 * @param purchaseState
	 *            google 订单状态
	 * @param purchaseOriginalJson
	 *            google OriginalJson
	 * @param sku
	 *            商品ID
	 * @param gpOrderId
	 *            gp订单ID
	 */
	public void reSendCoinRequest(int purchaseState, String purchaseOriginalJson, String sku, String gpOrderId) {
		// Google purchaseState 0 maps to status 1 and any other state maps to 0, so purchaseState
		// 1 sends "0". The server code is taken from FGAppInfo, not from the serverCode field.
		int status = purchaseState == 0 ? 1 : 0;
		// Any exception while building the body, such as missing user, server or role info, is
		// printed and no request is sent.
		try {

			FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
			FGServerInfo serverInfo = FGAppInfo.getInstance().getServer(context);
			FGRoleIdInfo roleIdInfo = FGAppInfo.getInstance().getRoleInfo(context, user.getUserid());
			// 加密
			String auth = FGAppInfo.getInstance().getGameCode(context) + ":" + serverInfo.getServercode() + ":" + FGAppInfo.getInstance().getVersion(context) + ":android:" +
					FGAppInfo.getInstance().getPlatform(context);
			auth = Base64.encode(auth.getBytes());

			HashMap<String, String> body = new HashMap<String, String>();
			body.put("authorization", auth);
			body.put("sdkOriginal", Base64.encode(purchaseOriginalJson.getBytes()));
			body.put("sdkStatus", status + "");
			body.put("machineid", FGAppInfo.getInstance().getMachineID(context));
			body.put("sessionid", user.getSessionid());
			body.put("token", user.getToken());
			body.put("roleid", roleIdInfo.getRoleId());
			body.put("productid", sku);
			body.put("timestamp", FGTimeUtil.getTimestamp());
			FGPostBean bean = new FGPostBean(FGConfig.FG_PAY_MISS, FGRequestCode.FG_REQUEST_CODE_FG_PAY_MISS, body);

			// 重发不发送提示
			bean.setShowLoading(false);
			bean.setHandlerError(false);
			bean.setHandlerService(false);
			bean.setShowRetry(false);
			bean.setTime(20000);
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("gpOrderId", gpOrderId);
			bean.setData(maps);
			jsonRequest(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跟sdk支付发送数据
	 * 
	 * @param _orderid
	 * @param _money
	 * @param _status
	 */
	public void synPay(String _orderid, String _money, String _status) {
		// Reports the payment to a stats endpoint as a string request with request code 1002. The
		// date is the current time in milliseconds.
		String appid = context.getPackageName();
		String date = System.currentTimeMillis() + "";
		String channel_name = FGAppInfo.getInstance().getPlatform(context);
		String account = FGAppInfo.getInstance().getUserInfo(context).getUserid();
		String nickname = FGAppInfo.getInstance().getRoleInfo(context).getRoleName();
		String roleid = FGAppInfo.getInstance().getRoleInfo(context).getRoleId();
		String zoneid = FGAppInfo.getInstance().getServer(context).getServercode();
		String recharge_type = "gp";
		String orderid = _orderid;
		String currency = "tw";
		String money = _money;
		String status = _status;
		// 加密
		String sign = "appid=" + appid + "&channel_name=" + channel_name + "&account=" + account + "&date=" + date + "YOUR_SIGN_KEY";
		// The sign is the MD5 of appid, channel_name, account and date in query-string form
		// followed by a key. The other fields are sent unsigned.
		sign = MD5.getMD5(sign);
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

		FGPostBean postBean = new FGPostBean("http://stats.example/interface.php?c=pOrder&", 1002, body);
		postBean.setHandlerService(false);
		stringReuqest(postBean);
	}

	public void setActivity(FGBaseActivity _activity) {
		activity = _activity;
	}

	public void setmHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}

	/**
	 * Registers the listener called after the start-up consume pass finishes, or after its
	 * inventory query fails.
	 */
	public void setOnCancelLoadingListener(GetGpItemListener getGpItemListener) {
		this.getGpItemListener = getGpItemListener;
	}

	/**
	 * onGetItem fires only when isStartConsume is true.
	 */
	public interface GetGpItemListener {
		/** 获取商品回调 */
		public void onGetItem();
	}

	public boolean isStartConsume() {
		return isStartConsume;
	}

	/**
	 * queryInventoryAsync overwrites this flag, so it matters only for callbacks already pending.
	 */
	public void setStartConsume(boolean isStartConsume) {
		this.isStartConsume = isStartConsume;
	}

	/**
	 * Stores the order JSON string that get() later returns as a map.
	 */
	public void saveDataMap(String datMap) {
		efunfunDataSharedPreferences.save(datMap);
	}

	/**
	 * 补发平台币
	 */
	public void handlerReSendCoin() {
		// Each resend uses a new FGCoinAction on the current context.
		FGCoinAction efunfunCoinAction = new FGCoinAction(context);
		efunfunCoinAction.setContext(context);
		efunfunCoinAction.start();
	}

	/**
	 * 
	 * 判断谷歌服务是否可用
	 * 
	 * @param context
	 * @return
	 */
	public boolean isGooglePlayServiceAvailable(Context context) {

		// 0 equals ConnectionResult.SUCCESS. Any other status, such as services missing or needing
		// an update, returns false.
		int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

		if (isAvailable == 0) {
			return true;
		} else {
			return false;
		}

	}
}
