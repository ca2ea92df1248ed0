/*
 * Pairs a user name with a private folder code for a JSON request. With only setters, both go out
 * through their annotations and are dropped while null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The code of the user's private folder.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PrivateFolderCodeCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
}
