/*
 * Wraps only a user name for a JSON request. The field is written through its annotation and left
 * out while null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sends the verification e-mail again.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResendVerificationCommand {

	@JsonProperty("userName")
	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
