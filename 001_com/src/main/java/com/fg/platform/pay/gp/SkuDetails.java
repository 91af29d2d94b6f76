/*
 * Keeps one product-details JSON string and reads only its product id from it.
 */
package com.fg.platform.pay.gp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌商品信息: 由 DETAILS_LIST 中的 JSON 解析
 */
public class SkuDetails {
	private String mSku;
	private String mJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(mJson);
		// A missing "productId" yields "", not an exception.
		mSku = o.optString("productId");
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + mJson;
	}
}
