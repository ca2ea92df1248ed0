/*
 * Holds a PingCommand carrying a recipient email and a physical document uid, serialized as the
 * single JSON object "pingCommand". The no-argument constructor leaves the command null for
 * Jackson to fill, while the two-argument constructor builds it. NON_DEFAULT inclusion skips
 * default-valued properties, and leftover keys go to the side map.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "pingCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class RequestCreatePingCommand {

	@JsonProperty("pingCommand")
	private PingCommand pingCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestCreatePingCommand() {
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param recipientEmail
	 *            - The recipientEmail String
	 * @param physicalDocumentUid
	 *            - The physicalDocumentUid String
	 * 
	 */
	public RequestCreatePingCommand(String recipientEmail, String physicalDocumentUid) {
		// The command is created here rather than at the field. An instance made with the empty
		// constructor therefore has no command, and getPingCommand returns null until the setter
		// runs.
		pingCommand = new PingCommand();
		pingCommand.setRecipientEmail(recipientEmail);
		pingCommand.setPhysicalDocumentUid(physicalDocumentUid);
	}

	/**
	 * Gets the pingCommand
	 * 
	 * @return pingCommand
	 * 
	 * 
	 */
	@JsonProperty("pingCommand")
	public PingCommand getPingCommand() {
		return pingCommand;
	}

	/**
	 * Sets pingCommand
	 * 
	 * @param pingCommand
	 * 
	 * 
	 */
	@JsonProperty("pingCommand")
	public void setPingCommand(PingCommand pingCommand) {
		this.pingCommand = pingCommand;
	}

	// Map entries appear beside "pingCommand" at the top level of the serialized JSON.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
