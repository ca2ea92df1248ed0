/*
 * Stand-in for the elbelor SDK's response listener (the SDK is not served by any package
 * registry): told when VPHttpClientAsyncTask has a response, or none.
 */
package com.elbelor.sdk.util.vphttpclient;

public interface IResponseListener {

	void onComplete(IVPHttpClient client, Response response);

	void onIncomplete(IVPHttpClient client);
}
