/*
 * Parses one purchase JSON string into order id, product id, state and token, and keeps the raw
 * text for later storage or verification. Only malformed JSON throws; missing keys just leave
 * default values.
 */
package com.fg.platform.pay.gp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌订单: 由购买数据 JSON (INAPP_PURCHASE_DATA) 解析
 */
public class Purchase {
	private String mOrderId;
	private String mSku;
	private int mPurchaseState;
	private String mToken;
	private String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		// The raw string is kept unchanged, because saved records and server checks use the exact
		// original text.
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		// optString and optInt return "" and 0 for missing keys, so an entry without "productId"
		// gets an empty product id and no exception.
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mToken = o.optString("purchaseToken");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	/** 0 已购买, 1 已取消, 2 已退款 */
	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
