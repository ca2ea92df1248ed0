/*
 * Builds the request body for a two-factor login step. The constructor fills one
 * twoFactorLoginCommand with the user name, an application security number, the user's security
 * number and a user-profile flag. Jackson writes it under that single key, drops null properties,
 * and adds any additional-properties entries as extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "twoFactorLoginCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestTwoFactorLogin {

	@JsonProperty("twoFactorLoginCommand")
	private TwoFactorLoginCommand twoFactorLoginCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// The application number is an int while the user number is a String, so only the user number
	// can be null; the int and the boolean flag are always set. Nothing here validates either
	// number.
	public RequestTwoFactorLogin(String userName, int applicationSecurityNumber, String userSecurityNumber, boolean userProfile) {
		twoFactorLoginCommand = new TwoFactorLoginCommand();
		twoFactorLoginCommand.setUserName(userName);
		twoFactorLoginCommand.setApplicationSecurityNumber(applicationSecurityNumber);
		twoFactorLoginCommand.setUserSecurityNumber(userSecurityNumber);
		twoFactorLoginCommand.setUserProfile(userProfile);
	}

	/**
	 * 
	 * @return The twoFactorLoginCommand
	 */
	@JsonProperty("twoFactorLoginCommand")
	public TwoFactorLoginCommand getTwoFactorLoginCommand() {
		return twoFactorLoginCommand;
	}

	/**
	 * 
	 * @param twoFactorLoginCommand
	 *            The twoFactorLoginCommand
	 */
	@JsonProperty("twoFactorLoginCommand")
	public void setTwoFactorLoginCommand(TwoFactorLoginCommand twoFactorLoginCommand) {
		this.twoFactorLoginCommand = twoFactorLoginCommand;
	}

	/**
	 * 
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// Jackson calls this for each JSON key it cannot map to a property, and the last value for
		// a repeated name wins.
		this.additionalProperties.put(name, value);
	}

}
