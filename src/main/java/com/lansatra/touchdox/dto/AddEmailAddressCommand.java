/*
 * Write-only JSON payload of three strings, each filled through its own setter. With NON_NULL
 * inclusion, any field left unset is dropped from the JSON rather than sent as null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Registers an e-mail address from which documents are taken in (autodox).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddEmailAddressCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * The JSON key here is emailId, while DeleteEmailAddressCommand names its address
	 * emailAddress.
	 */
	@JsonProperty("emailId")
	private String emailId;
	@JsonProperty("description")
	private String description;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
