/*
 * Packages the name, owner, description and date range of a new common room into a
 * CreateCommonRoomCommand exposed under the JSON key "createCommonRoomCommand". The command exists
 * from construction, the constructor fills it, and Jackson writes it through the annotated getter
 * while NON_NULL omits null properties. Extra JSON keys are held in a map and written back as
 * top-level properties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "createCommonRoomCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestCreateCommonRoom {

	@JsonProperty("createCommonRoomCommand")
	private CreateCommonRoomCommand createCommonRoomCommand = new CreateCommonRoomCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Parameterized Constructor
	 * 
	 * @param name
	 *            - The name String
	 * @param userName
	 *            - The userName String
	 * @param description
	 *            - The description String
	 * @param startDate
	 *            - The startDate String
	 * @param endDate
	 *            - The endDate String
	 * 
	 * 
	 * 
	 * 
	 * 
	 */
	public RequestCreateCommonRoom(String name, String userName, String description, String startDate, String endDate) {

		// Callers pass userName second and description third. Both are plain Strings, so swapping
		// them at a call site compiles without error.
		createCommonRoomCommand.setName(name);
		createCommonRoomCommand.setDescription(description);
		createCommonRoomCommand.setStartDate(startDate);
		createCommonRoomCommand.setEndDate(endDate);
		createCommonRoomCommand.setUserName(userName);
	}

	/**
	 * Gets the createCommonRoomCommand
	 * 
	 * @return createCommonRoomCommand
	 * 
	 * 
	 */
	@JsonProperty("createCommonRoomCommand")
	public CreateCommonRoomCommand getCreateCommonRoomCommand() {
		return createCommonRoomCommand;
	}

	/**
	 * Sets createCommonRoomCommand
	 * 
	 * @param createCommonRoomCommand
	 * 
	 * 
	 */
	@JsonProperty("createCommonRoomCommand")
	public void setCreate(CreateCommonRoomCommand createCommonRoomCommand) {
		// The method is named setCreate, but its @JsonProperty annotation binds it to
		// "createCommonRoomCommand", so Jackson still uses it for that key.
		this.createCommonRoomCommand = createCommonRoomCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Collects any unmatched JSON key together with its value, so that the any-getter can emit it
	// again.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
