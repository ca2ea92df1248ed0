/*
 * Query request with a query id and a user name, written by Jackson 1 through the annotated
 * fields; either one left null is omitted from the JSON.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A query on the user's documents and folders.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserDefaultTemplateQuery {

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
