/*
 * Builds the JSON body for a trial-plan request, wrapping a plan-selection command under the key
 * userPlanSelectionCommand. It has the same JSON shape as the month-based plan request, but its
 * single constructor sets a duration in days and touches no price, transaction, redeem or device
 * fields. Unknown keys read into the object go to a side map and are written back as top-level
 * keys, and null wrapper properties are omitted.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UserPlanSelectionCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "userPlanSelectionCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUserTrailPlanCommand {

	// Built with the field so the constructor can fill it; a later setter call replaces it along
	// with the user name and days already set.
	@JsonProperty("userPlanSelectionCommand")
	private UserPlanSelectionCommand userPlanSelectionCommand = new UserPlanSelectionCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	
	
	/**
	 * Constructor
	 * @param userName
	 * @param paidPlanDurationInDays
	 */
	
	public RequestUserTrailPlanCommand(String userName, int paidPlanDurationInDays)
	{
	userPlanSelectionCommand.setUserName(userName);
	// Stored through the days setter, so passing 14 gives a 14-day value while the months field
	// stays at the nested command's default.
	userPlanSelectionCommand.setPaidPlanDurationInDays(paidPlanDurationInDays);

	}
	
	@JsonProperty("userPlanSelectionCommand")
    public void setUserPlanSelectionCommand(UserPlanSelectionCommand userPlanSelectionCommand) {
	this.userPlanSelectionCommand= userPlanSelectionCommand;
	}

	
	@JsonProperty("userPlanSelectionCommand")
	public UserPlanSelectionCommand getUserPlanSelectionCommand() {
	return userPlanSelectionCommand;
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
