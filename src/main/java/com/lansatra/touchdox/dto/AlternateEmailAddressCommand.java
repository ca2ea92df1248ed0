/*
 * Write-only JSON payload pairing a user name with one e-mail address string. Nothing here
 * validates the address, and a null address is omitted from the JSON rather than sent empty.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sets the user's alternate e-mail address.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlternateEmailAddressCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("alternateEmailAddress")
	private String alternateEmailAddress;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAlternateEmailAddress(String alternateEmailAddress) {
		this.alternateEmailAddress = alternateEmailAddress;
	}
}
