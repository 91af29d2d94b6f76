/*
 * Stores, lists and deletes Google purchases whose coins have not been granted yet, keyed by
 * Google order id, so they can be retried. Each call opens a new database helper. save builds a
 * JSON record from the purchase and an optional platform order, encrypts it with AES, and writes
 * it under the order id.
 */
package com.fg.platform.util;

import android.content.Context;

import com.fg.platform.db.FGCoinDb;
import com.fg.platform.dto.FGCoinStatus;
import com.fg.platform.pay.gp.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 本地保存未发放平台币的 Google 订单(按 Google 订单号), 用于补单
 */
public class FGCoinUtil {

	public static List<FGCoinStatus> get(Context context) {
		// Returns every stored record; the status data in them is still encrypted.
		return new FGCoinDb(context).query();
	}

	public static FGCoinStatus get(Context context, String gpOrderId) {
		return new FGCoinDb(context).query(gpOrderId);
	}

	public static void remove(Context context, String gpOrderId) {
		new FGCoinDb(context).delete(gpOrderId);
	}

	/**
	 * 保存购买数据: PurchaseState, OrderId, OriginalJson, Sku; orderMap 为平台订单缓存
	 * ({"orderId","sv"}), 存为 "orderid" 和 "sv"。
	 *
	 * @param isNew true 时重新写入该订单; false 时在已保存的数据上更新, 本次没有的平台订单号沿用已保存的
	 */
	public static void save(Context context, Purchase purchase, boolean isNew, Map<String, String> orderMap) {
		FGCoinDb db = new FGCoinDb(context);
		String gpOrderId = purchase.getOrderId();
		try {
			JSONObject json = null;
			// Only an update reads the old record, so fields written earlier that this call does
			// not set are kept.
			if (!isNew) {
				FGCoinStatus old = db.query(gpOrderId);
				if (old != null && old.getStatusData() != null) {
					// This parses the stored status data as plain JSON.
					json = new JSONObject(old.getStatusData());
				}
			}
			if (json == null) {
				json = new JSONObject();
			}
			// These four keys are overwritten on every save, whether new or updated.
			json.put("PurchaseState", purchase.getPurchaseState());
			json.put("OrderId", gpOrderId);
			json.put("OriginalJson", purchase.getOriginalJson());
			json.put("Sku", purchase.getSku());
			// The platform order is written only when the map has an "orderId"; otherwise an
			// update keeps the "orderid" and "sv" saved before.
			if (orderMap != null && orderMap.get("orderId") != null) {
				json.put("orderid", orderMap.get("orderId"));
				json.put("sv", orderMap.get("sv"));
			}
			FGCoinStatus status = new FGCoinStatus();
			status.setStatusId(gpOrderId);
			// If encryption fails, the data is null and that null is what gets saved.
			status.setStatusData(AES.encode(json.toString()));
			db.save(status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
