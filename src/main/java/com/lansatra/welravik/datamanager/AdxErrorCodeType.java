/*
 * Numeric codes for data-access failures: 1000 to 1007 cover request, network, server and lookup
 * errors, and 9999 a general database error, each held in a private field.
 */
package com.lansatra.welravik.datamanager;

public enum AdxErrorCodeType {
	DEFAULT_WEB_REQUEST_ERROR_CODE(1000),
	NETWORK_UNAVAILABLE_ERROR_CODE(1001), 
	REMOTE_NAME_RESOLUTION_FAILURE_ERROR_CODE(1002), 
	TIMEOUT_ERROR_CODE(1003),
	UNAUTHORIZED_ERROR_CODE(1004), 
	INTERNAL_SERVER_ERROR_CODE(1005), 
	NO_CONTENT_ERROR_CODE(1006), 
	DB_ERROR_COMMON_CODE(9999),
	NO_CONTENT_IN_DB_ERROR_CODE(1007);

	private AdxErrorCodeType(int value) {
		this.value = value;
	}

	private int value;

}
