/*
 * The SDK's response listener: told when VPHttpClientAsyncTask has a response, or none.
 */
package com.elbelor.sdk.util.vphttpclient;

public interface IResponseListener {

	void onComplete(IVPHttpClient client, Response response);

	/**
	 * Called instead of onComplete when there is no response to hand over.
	 */
	void onIncomplete(IVPHttpClient client);
}
