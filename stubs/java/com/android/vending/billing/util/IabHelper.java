/*
 * Stand-in for the in-app billing helper IabHelper (the Play billing sample code, which no package
 * registry serves). This machine has no billing service, so the helper answers unpaid: setup
 * reports billing unavailable and no purchase flow can take a payment. Only a test's own call,
 * setTestStore, opens a store with listings and purchases; the app's purchase checks still decide
 * what such a purchase is worth.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** The store that a test opened (listings and owned purchases by SKU); null: no billing service. */
	private static Map<String, SkuDetails> storeListings;
	private static Map<String, Purchase> storePurchases;

	/**
	 * Test hook, the only way a purchase gets into this stand-in: opens a store with these listings
	 * and owned purchases. Null listings close the store again.
	 */
	public static synchronized void setTestStore(Collection<SkuDetails> listings, Collection<Purchase> purchases) {
		if (listings == null) {
			storeListings = null;
			storePurchases = null;
			return;
		}
		storeListings = new HashMap<String, SkuDetails>();
		for (SkuDetails details : listings) {
			storeListings.put(details.getSku(), details);
		}
		storePurchases = new HashMap<String, Purchase>();
		if (purchases != null) {
			for (Purchase purchase : purchases) {
				storePurchases.put(purchase.getSku(), purchase);
			}
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed;

	/**
	 * Context and key are ignored, so no purchase signature is checked, unlike IabHelper.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/**
	 * Nothing here requires setup first, unlike IabHelper, which throws if a call comes before
	 * setup.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result;
		synchronized (IabHelper.class) {
			result = storeOpen() ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.") : unavailable();
		}
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	/**
	 * The store is read on the caller's thread, not on a worker thread as in IabHelper. Only the
	 * callback is posted.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		final IabResult result;
		synchronized (IabHelper.class) {
			if (storeOpen()) {
				inventory.purchaseMap.putAll(storePurchases);
				if (querySkuDetails) {
					for (String sku : storeListings.keySet()) {
						if (storePurchases.containsKey(sku) || (moreSkus != null && moreSkus.contains(sku))) {
							inventory.skuMap.put(sku, storeListings.get(sku));
						}
					}
				}
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
			} else {
				result = unavailable();
			}
		}
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
	}

	/** No payment can be taken here: the flow ends at once, unpaid. */
	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing service unavailable on device: " + sku + " was not bought.");
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	/** Consuming takes an owned purchase out of the store. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result;
		synchronized (IabHelper.class) {
			if (storeOpen() && storePurchases.remove(purchase.getSku()) != null) {
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
			} else {
				result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
			}
		}
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** No purchase activity is ever started, so no result belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void flagEndAsync() {
	}

	public void dispose() {
		disposed = true;
	}

	private static boolean storeOpen() {
		return storeListings != null;
	}

	private static IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	private void post(final Runnable callback) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					callback.run();
				}
			}
		});
	}
}
