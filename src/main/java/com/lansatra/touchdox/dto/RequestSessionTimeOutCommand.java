/*
 * Builds the request body that changes a user's session timeout. The constructor creates one
 * sessionTimeOutCommand holding the user name and the timeout in minutes. Jackson serializes it
 * under that single key, skips null properties, and writes any entries from the
 * additional-properties map as extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "sessionTimeOutCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestSessionTimeOutCommand {

	@JsonProperty("sessionTimeOutCommand")
	private SessionTimeOutCommand sessionTimeOutCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// The minute count is a primitive int, so it can never be null and its setter is always
	// called. No range check is made, so 0 or a negative value is passed through unchanged.
	public RequestSessionTimeOutCommand(String userName, int sessionTimeOutInMinute) {
		sessionTimeOutCommand = new SessionTimeOutCommand();
		sessionTimeOutCommand.setUserName(userName);
		sessionTimeOutCommand.setSessionTimeOutInMinute(sessionTimeOutInMinute);
	}

	/**
	 * 
	 * @return The sessionTimeOutCommand
	 */
	@JsonProperty("sessionTimeOutCommand")
	public SessionTimeOutCommand getSessionTimeOutCommand() {
		return sessionTimeOutCommand;
	}

	/**
	 * 
	 * @param sessionTimeOutCommand
	 *            The sessionTimeOutCommand
	 */
	@JsonProperty("sessionTimeOutCommand")
	public void setSessionTimeOutCommand(SessionTimeOutCommand sessionTimeOutCommand) {
		this.sessionTimeOutCommand = sessionTimeOutCommand;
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
		// Jackson calls this for each unrecognised key when reading JSON. A later value for the
		// same name overwrites the earlier one.
		this.additionalProperties.put(name, value);
	}

}
