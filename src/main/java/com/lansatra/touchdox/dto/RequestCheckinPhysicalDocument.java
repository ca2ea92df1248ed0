/*
 * Builds the JSON body for checking a physical document into a folder by filling
 * checkInPhysicalDocumentCommand, created with the object, with the user name, the physical
 * document uid and the folder as the physical container id. Jackson writes it under that key with
 * nulls dropped, and additionalProperties carries unknown properties through.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "checkInPhysicalDocumentCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestCheckinPhysicalDocument {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("checkInPhysicalDocumentCommand")
	private CheckInPhysicalDocumentCommand checkInPhysicalDocumentCommand = new CheckInPhysicalDocumentCommand();
	
	// The parameter is named folderId, but its value lands in the physicalContainerId field.
	public RequestCheckinPhysicalDocument(String userName, String physicalDocumentUid, long folderId) {

		checkInPhysicalDocumentCommand.setUserName(userName);
		checkInPhysicalDocumentCommand.setPhysicalDocumentUid(physicalDocumentUid);
		// The numeric folder id is sent as text: String.valueOf turns 42 into "42" and -7 into
		// "-7", so the container id is never null, even when folderId is 0.
		checkInPhysicalDocumentCommand.setPhysicalContainerId(String.valueOf(folderId));
	}
	
	/**
	 * 
	 * @return The checkInPhysicalDocumentCommand
	 */
	@JsonProperty("checkInPhysicalDocumentCommand")
	public CheckInPhysicalDocumentCommand getCheckInPhysicalDocumentCommand() {
		return checkInPhysicalDocumentCommand;
	}

	/**
	 * 
	 * @param checkInPhysicalDocumentCommand
	 *            The checkInPhysicalDocumentCommand
	 */
	@JsonProperty("checkInPhysicalDocumentCommand")
	public void setCheckInPhysicalDocumentCommand(
			CheckInPhysicalDocumentCommand checkInPhysicalDocumentCommand) {
		this.checkInPhysicalDocumentCommand = checkInPhysicalDocumentCommand;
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
