/*
 * Builds the request body that sets a user's two-factor authentication status. The constructor
 * fills one twoFactorAuthCommand with the user name and a boolean status. Jackson serializes it
 * under that key, leaves out null properties, and writes any additional-properties entries as
 * extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "twoFactorAuthCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestTwoFactorAuth {

	@JsonProperty("twoFactorAuthCommand")
	private TwoFactorAuthCommand twoFactorAuthCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// The status is a primitive boolean, so it is always set to true or false and can never be
	// left out as null.
	public RequestTwoFactorAuth(String userName, boolean status) {
		twoFactorAuthCommand = new TwoFactorAuthCommand();
		twoFactorAuthCommand.setUserName(userName);
		twoFactorAuthCommand.setStatus(status);
	}

	/**
	 * 
	 * @return The twoFactorAuthCommand
	 */
	@JsonProperty("twoFactorAuthCommand")
	public TwoFactorAuthCommand getTwoFactorAuthCommand() {
		return twoFactorAuthCommand;
	}

	/**
	 * 
	 * @param twoFactorAuthCommand
	 *            The twoFactorAuthCommand
	 */
	@JsonProperty("twoFactorAuthCommand")
	public void setTwoFactorAuthCommand(TwoFactorAuthCommand twoFactorAuthCommand) {
		this.twoFactorAuthCommand = twoFactorAuthCommand;
	}

	/**
	 * 
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		// Returns the live map, so entries a caller adds are serialized with the request.
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
