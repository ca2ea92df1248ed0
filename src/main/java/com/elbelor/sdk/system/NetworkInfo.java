/*
 * The SDK's network information. The user agent is the platform's default one.
 */
package com.elbelor.sdk.system;

public class NetworkInfo {

	/**
	 * Null when the http.agent system property is not set.
	 */
	public static String getUserAgentString() {
		return System.getProperty("http.agent");
	}
}
