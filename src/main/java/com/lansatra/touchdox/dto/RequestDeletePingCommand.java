/*
 * Request body that names one ping by its numeric id for deletion, holding a PingCommand under the
 * "pingCommand" key.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Request delete ping.
 */
@JsonPropertyOrder({ "pingCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class RequestDeletePingCommand {

	@JsonProperty("pingCommand")
	private PingCommand pingCommand;

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// NON_DEFAULT compares each property with an instance made by this constructor, where
	// pingCommand is null, so a null command is left out of the JSON.
	public RequestDeletePingCommand() {
	}

	// Creates a PingCommand that carries only the id, so 7L gives a command whose id is 7.
	public RequestDeletePingCommand(long pingId) {
		super();

		this.pingCommand = new PingCommand();

		this.pingCommand.setId(pingId);
	}

	@JsonProperty("pingCommand")
	public PingCommand getPingCommand() {
		return pingCommand;
	}

	@JsonProperty("pingCommand")
	public void setPingCommand(PingCommand pingCommand) {
		this.pingCommand = pingCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
