/*
 * Builds the JSON request that updates a common room's description and its start and end dates,
 * sent as one updateCommonRoomCommand object. The constructor copies its five arguments into a
 * command created by the field initialiser. The dates are passed as strings, and no format or
 * range is checked here. Unknown JSON properties are gathered in additionalProperties and written
 * back at top level.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "updateCommonRoomCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateInActiveCommonRoom {

    @JsonProperty("updateCommonRoomCommand")
    private UpdateCommonRoomCommand updateCommonRoomCommand = new UpdateCommonRoomCommand();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // commonRoomId is a primitive long, so callers cannot pass null, and a value of 0 is accepted
    // as is.
    public RequestUpdateInActiveCommonRoom(String userName,long commonRoomId,String description,String startDate,String endDate) {
		super();
		
		this.updateCommonRoomCommand.setUserName(userName);
		this.updateCommonRoomCommand.setCommonRoomId(commonRoomId);
		this.updateCommonRoomCommand.setDescription(description);
		// Nothing here checks that the start date comes before the end date. The string arguments
		// get no null or empty checks either.
		this.updateCommonRoomCommand.setEndDate(endDate);
		this.updateCommonRoomCommand.setStartDate(startDate);

	}

	/**
     * 
     * @return
     *     The updateCommonRoomCommand
     */
    @JsonProperty("updateCommonRoomCommand")
    public UpdateCommonRoomCommand getUpdateCommonRoomCommand() {
        return updateCommonRoomCommand;
    }

    /**
     * 
     * @param updateCommonRoomCommand
     *     The updateCommonRoomCommand
     */
    @JsonProperty("updateCommonRoomCommand")
    public void setUpdateCommonRoomCommand(UpdateCommonRoomCommand updateCommonRoomCommand) {
        this.updateCommonRoomCommand = updateCommonRoomCommand;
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
