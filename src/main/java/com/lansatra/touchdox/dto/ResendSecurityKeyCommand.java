/*
 * Carries the same two keys as PrivateFolderCodeCommand, userName and privateFolderCode. With only
 * setters, both are written through their annotations and dropped while null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sends the private folder code to the user again.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResendSecurityKeyCommand {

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
