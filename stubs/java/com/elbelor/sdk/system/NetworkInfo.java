/*
 * Stand-in for the elbelor SDK's network information (the SDK is not served by any package
 * registry). The user agent is the platform's default one.
 */
package com.elbelor.sdk.system;

public class NetworkInfo {

	public static String getUserAgentString() {
		return System.getProperty("http.agent");
	}
}
