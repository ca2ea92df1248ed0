/*
 * Request pairing a user's password with an already encoded one. Jackson 1 writes its annotated
 * fields, omitting nulls.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Checks a password against the user's encoded one.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ValidatePasswordCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("password")
	private String password;
	/**
	 * Sent alongside password; this class does no encoding or comparison itself.
	 */
	@JsonProperty("originalEncodedPassword")
	private String originalEncodedPassword;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setOriginalEncodedPassword(String originalEncodedPassword) {
		this.originalEncodedPassword = originalEncodedPassword;
	}
}
