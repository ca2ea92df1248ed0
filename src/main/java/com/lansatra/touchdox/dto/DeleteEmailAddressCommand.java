/*
 * Write-only JSON payload with a user name and the address to remove, under the key emailAddress,
 * whereas AddEmailAddressCommand uses emailId. Unset fields are omitted.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Removes a registered autodox e-mail address.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeleteEmailAddressCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("emailAddress")
	private String emailAddress;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
