/*
 * Asynchronous result contract: helpers deliver untyped data to onSuccess and failures as
 * AdxDataError to onError.
 */
package com.lansatra.welravik.datamanager;

public interface IAdxDataManagerCallback {
	void onSuccess(Object data);

	void onError(AdxDataError error);
}
