package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Turns the sign-in with a one-time code on or off.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TwoFactorAuthCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * This is a primitive, so it is always sent. A command built without setStatus sends false.
	 */
	@JsonProperty("status")
	private boolean status;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
