/*
 * Query request with an id, a user and a permission type. Jackson 1 writes it from the annotated
 * fields, and null ones are dropped under NON_NULL.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A query on what a user holds.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserNameQuerySpec {

	@JsonProperty("queryId")
	private String queryId;
	@JsonProperty("userName")
	private String userName;
	@JsonProperty("permissionType")
	private String permissionType;

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	/**
	 * The only getter in the class, so userName is the one value callers can read back; the other
	 * fields are write-only.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}
}
