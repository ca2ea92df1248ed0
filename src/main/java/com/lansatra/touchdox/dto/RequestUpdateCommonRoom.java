/*
 * Builds the request body that updates a common room. The constructor fills one
 * updateCommonRoomCommand with the user name, the room's numeric id, a new description and an end
 * date. Jackson writes it under that single key, leaves out null properties, and adds any
 * additional-properties entries as extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "updateCommonRoomCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateCommonRoom {

	@JsonProperty("updateCommonRoomCommand")
	private UpdateCommonRoomCommand updateCommonRoomCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// The room id is a primitive long, so it is always set, even when it is 0. The end date stays
	// a string, and its format is neither parsed nor checked here.
	public RequestUpdateCommonRoom(String userName, long commonRoomId, String description, String endDate) {
		updateCommonRoomCommand = new UpdateCommonRoomCommand();
		updateCommonRoomCommand.setUserName(userName);
		updateCommonRoomCommand.setCommonRoomId(commonRoomId);
		updateCommonRoomCommand.setDescription(description);
		updateCommonRoomCommand.setEndDate(endDate);
	}

	/**
	 * 
	 * @return The updateCommonRoomCommand
	 */
	@JsonProperty("updateCommonRoomCommand")
	public UpdateCommonRoomCommand getUpdateCommonRoomCommand() {
		return updateCommonRoomCommand;
	}

	/**
	 * 
	 * @param updateCommonRoomCommand
	 *            The updateCommonRoomCommand
	 */
	@JsonProperty("updateCommonRoomCommand")
	public void setUpdateCommonRoomCommand(UpdateCommonRoomCommand updateCommonRoomCommand) {
		this.updateCommonRoomCommand = updateCommonRoomCommand;
	}

	/**
	 * 
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		// Returns the live map, so changes a caller makes reach the serialized output.
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
