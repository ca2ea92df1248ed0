/*
 * Wraps a sign-up command under the JSON key userSignUpCommand so a new profile can be posted as
 * one object. The constructor fills the nested command created with the field, the getter and
 * setter share that key, and null wrapper properties are omitted when writing.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "userSignUpCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUserProfileCreateUserProfile {

	@JsonProperty("userSignUpCommand")
	private UserSignUpCommand userSignUpCommand = new UserSignUpCommand();

	/**
	 * Constructor
	 * @param emailAddress
	 * @param userName
	 * @param password
	 * @param country
	 */
	public RequestUserProfileCreateUserProfile(String emailAddress, String userName, String password, Enumeration country)
	{
	// Each profile created through this constructor is an Individual account; no parameter selects
	// another type.
	userSignUpCommand.setAccountType("Individual");		
	userSignUpCommand.setEmailAddress(emailAddress);
	userSignUpCommand.setUserName(userName);
	userSignUpCommand.setPassword(password);
	// Country is passed as the Enumeration type rather than a string, so callers must resolve it
	// before building the request.
	userSignUpCommand.setCountry(country);
	}
	
	/**
	 * 
	 * @return
	 * A user sign command
	 */
	@JsonProperty("userSignUpCommand")
	public UserSignUpCommand getUserSignUpCommand() {
	return userSignUpCommand;
	}

	/**
	 * 
	 * @param userSignUpCommand
	 * The userSignUpCommand
	 */
	@JsonProperty("userSignUpCommand")
	public void setUserSignUpCommand(UserSignUpCommand userSignUpCommand) {
	this.userSignUpCommand = userSignUpCommand;
	}

}
