/*
 * Holds the results of one store query: product details and unconsumed purchases, each in a map
 * keyed by product id. Package code fills it through the add methods, and callers read it through
 * the getters.
 */
package com.fg.platform.pay.gp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌商店查询结果: 商品信息和未消耗的订单
 */
public class Inventory {
	private Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** 商品信息, 没有查到时为 null */
	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	/** 所有未消耗的订单 */
	public List<Purchase> getAllPurchase() {
		// Returns a new list each time, so callers can change it without touching the map.
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	List<String> getAllOwnedSkus() {
		return new ArrayList<String>(mPurchaseMap.keySet());
	}

	void addSkuDetails(SkuDetails d) {
		mSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		// Keyed by product id, so a second purchase of the same product replaces the first.
		mPurchaseMap.put(p.getSku(), p);
	}
}
