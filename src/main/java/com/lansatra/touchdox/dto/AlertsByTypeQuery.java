/*
 * Write-only JSON query with a query id, a user name and an alert type, each a String set
 * separately. Fields left unset are dropped from the JSON.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Alerts of a user by alert type (ALL, GLOBAL, DOCUMENT).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlertsByTypeQuery {

	@JsonProperty("queryId")
	private String queryId;
	@JsonProperty("userName")
	private String userName;
	/**
	 * This is free text; the class does not restrict it to any fixed set of type names.
	 */
	@JsonProperty("alertType")
	private String alertType;

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}
}
