/*
 * The SDK's HTTP client interface; VPHttpClientAsyncTask implements it.
 */
package com.elbelor.sdk.util.vphttpclient;

public interface IVPHttpClient {

	/**
	 * Listeners get the client, so they can read back the request it sent.
	 */
	Request getRequest();
}
