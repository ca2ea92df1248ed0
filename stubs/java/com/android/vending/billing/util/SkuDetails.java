/*
 * Stand-in for the in-app billing helper's SkuDetails (the Play billing sample code, which no
 * package registry serves): a product's store listing read from the store's JSON.
 */
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

	private final String sku;
	private final String price;

	/**
	 * Only productId and price are read. itemType is dropped.
	 */
	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		sku = o.optString("productId");
		price = o.optString("price");
	}

	String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
