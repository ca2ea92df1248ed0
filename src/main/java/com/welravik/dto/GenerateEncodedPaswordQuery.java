/*
 * Pairs a password string with a queryId string as plain bean properties.
 */
package com.welravik.dto;

public class GenerateEncodedPaswordQuery {

	private String password;

	private String queryId;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
