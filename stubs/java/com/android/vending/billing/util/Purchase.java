/*
 * Stand-in for the in-app billing helper's Purchase (the Play billing sample code, which no package
 * registry serves): a purchase read from the store's JSON. Only a test's own call puts one into the
 * stand-in store (IabHelper.setTestStore).
 */
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String itemType;
	private final String originalJson;
	private final String sku;
	private final String orderId;
	private final long purchaseTime;
	private final String developerPayload;

	/**
	 * The signature is dropped and no token or purchase state is read, unlike Purchase.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		sku = o.optString("productId");
		orderId = o.optString("orderId");
		purchaseTime = o.optLong("purchaseTime");
		developerPayload = o.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + originalJson;
	}
}
