/*
 * Sends a query id and a user name as JSON. With only setters, both are written through their
 * annotations and left out while null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Registered autodox e-mail addresses of a user.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RegisterEmailAddressQuery {

	@JsonProperty("queryId")
	private String queryId;
	@JsonProperty("userName")
	private String userName;

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
