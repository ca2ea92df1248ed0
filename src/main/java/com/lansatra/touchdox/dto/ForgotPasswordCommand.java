package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Asks for a new password for a user.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ForgotPasswordCommand {

	/**
	 * While this is null, the command is written as an empty object.
	 */
	@JsonProperty("userName")
	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
