/*
 * Profile lookup request holding a query id and a user name; each is included in the JSON body
 * only when set.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Fetches a user's profile.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserProfileQuery {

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
