/*
 * Write-only JSON payload of a user name and a new e-mail address string, with no checks on
 * either. NON_NULL drops whichever one is left unset.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Changes the user's primary e-mail address.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ChangePrimaryEmailCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("newEmailAddress")
	private String newEmailAddress;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setNewEmailAddress(String newEmailAddress) {
		this.newEmailAddress = newEmailAddress;
	}
}
