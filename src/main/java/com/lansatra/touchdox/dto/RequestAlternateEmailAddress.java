/*
 * Builds the JSON body that records an alternate email address for a user, wrapping both values in
 * an alternateEmailAddressCommand created with the object. Jackson writes that command under its
 * key and leaves out nulls, and it copies any unknown properties into additionalProperties and
 * back out at the top level.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "alternateEmailAddressCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAlternateEmailAddress {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("alternateEmailAddressCommand")
	private AlternateEmailAddressCommand alternateEmailAddressCommand = new AlternateEmailAddressCommand();
	
	// Both arguments are Strings in the order user name, then address; nothing here checks that
	// the address is well formed or non-null.
	public RequestAlternateEmailAddress(final String userName, final String alternateEmailAddress) {

		alternateEmailAddressCommand.setUserName(userName);
		alternateEmailAddressCommand.setAlternateEmailAddress(alternateEmailAddress);
	}
	/**
	 * 
	 * @return The alternateEmailAddressCommand
	 */
	@JsonProperty("alternateEmailAddressCommand")
	public AlternateEmailAddressCommand getAlternateEmailAddressCommand() {
		return alternateEmailAddressCommand;
	}

	/**
	 * 
	 * @param alternateEmailAddressCommand
	 *            The alternateEmailAddressCommand
	 */
	@JsonProperty("alternateEmailAddressCommand")
	public void setAlternateEmailAddressCommand(
			AlternateEmailAddressCommand alternateEmailAddressCommand) {
		this.alternateEmailAddressCommand = alternateEmailAddressCommand;
	}

	// Returns the live map, so changes a caller makes show up in the next serialization.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
