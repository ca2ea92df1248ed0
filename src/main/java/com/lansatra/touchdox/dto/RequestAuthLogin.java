/*
 * Builds the login JSON body: an AuthCommand with user name, password, app key and a user-profile
 * flag, sent under authCommand and omitted when null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "authCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAuthLogin {

	@JsonProperty("authCommand")
	private AuthCommand authCommand;

	public RequestAuthLogin() {
	}

	public RequestAuthLogin(String userName, String password, String appKey, boolean userProfile) {
		authCommand = new AuthCommand();
		authCommand.setUserName(userName);
		authCommand.setPassword(password);
		authCommand.setAppKey(appKey);
		// The flag is passed as a primitive boolean, so false is a real value rather than an
		// absent one.
		authCommand.setUserProfile(userProfile);
	}
	/**
	 * 
	 * @return The authCommand
	 */
	@JsonProperty("authCommand")
	public AuthCommand getAuthCommand() {
		return authCommand;
	}

	/**
	 * 
	 * @param authCommand
	 *            The authCommand
	 */
	@JsonProperty("authCommand")
	public void setAuthCommand(AuthCommand authCommand) {
		this.authCommand = authCommand;
	}

}
