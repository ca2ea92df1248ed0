/*
 * Stand-in for the elbelor SDK's HTTP client interface (the SDK is not served by any package
 * registry; VPHttpClientAsyncTask implements it).
 */
package com.elbelor.sdk.util.vphttpclient;

public interface IVPHttpClient {

	Request getRequest();
}
