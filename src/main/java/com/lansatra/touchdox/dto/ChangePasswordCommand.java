/*
 * Write-only JSON payload with a user name and three password strings (password, oldPassword and
 * newPassword), each set separately. Any left unset is omitted from the JSON, and nothing here
 * compares them.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Changes the user's password.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ChangePasswordCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("password")
	private String password;
	@JsonProperty("oldPassword")
	private String oldPassword;
	@JsonProperty("newPassword")
	private String newPassword;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
