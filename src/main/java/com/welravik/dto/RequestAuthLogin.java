/*
 * Request body for a login: the argument constructor fills one AuthCommand with the credentials,
 * the app key and the user-profile flag.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Jackson writes only the "authCommand" property, and NON_NULL inclusion drops it when it is null,
 * so an instance from the no-argument constructor serializes as an empty object.
 */
@JsonPropertyOrder({"authCommand"})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestAuthLogin {

	public RequestAuthLogin() {
		super();
	}
	
	public RequestAuthLogin(String userName, String password, String appKey, boolean userProfile) {
		this.authCommand = new AuthCommand();
		this.authCommand.setUserName(userName);		
		this.authCommand.setPassword(password);
		this.authCommand.setAppKey(appKey);
		this.authCommand.setUserProfile(userProfile);
	}

	@JsonProperty("authCommand")
	private AuthCommand authCommand;

	@JsonProperty("authCommand")
	public AuthCommand getAuthCommand() {
		return authCommand;
	}

	@JsonProperty("authCommand")
	public void setAuthCommand(AuthCommand authCommand) {
		this.authCommand = authCommand;
	}
	
}
