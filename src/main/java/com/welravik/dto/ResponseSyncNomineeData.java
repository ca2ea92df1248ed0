/*
 * Holds a NomineeSyncData created empty at construction and replaced only through setResponse.
 */
package com.welravik.dto;

public class ResponseSyncNomineeData {
	private NomineeSyncData response = new NomineeSyncData();

	public NomineeSyncData getResponse() {
		return response;
	}

	public void setResponse(NomineeSyncData response) {
		this.response = response;
	}

}
