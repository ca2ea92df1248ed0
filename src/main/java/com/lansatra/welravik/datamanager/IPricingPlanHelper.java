/*
 * Looks up a pricing plan by username, taking untyped array arguments and reporting through the
 * callback.
 */
package com.lansatra.welravik.datamanager;

import android.content.Context;

public interface IPricingPlanHelper {

	public void fetchPricingPlanByUsername(final Context context,final Object[] objects, IAdxDataManagerCallback callback);
	
}
