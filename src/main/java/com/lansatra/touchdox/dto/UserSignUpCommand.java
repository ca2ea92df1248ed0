/*
 * Sign-up request that callers fill through setters. Jackson 1 writes the annotated private
 * fields, and null ones are left out.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A new account.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserSignUpCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	@JsonProperty("password")
	private String password;
	@JsonProperty("accountType")
	private String accountType;
	/**
	 * Typed as Enumeration rather than a plain string, so its JSON shape is decided by that
	 * class's mapping.
	 */
	@JsonProperty("country")
	private Enumeration country;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setCountry(Enumeration country) {
		this.country = country;
	}
}
