/*
 * Builds the JSON request body that wraps a plan-selection command under the single key
 * userPlanSelectionCommand, using Jackson 1 annotations. The nested command is created with the
 * field, and each constructor fills it with one set of plan values: a duration in months, or a
 * price plan with a transaction id and a redeem flag. Null wrapper properties are left out when
 * writing. Keys with no matching property are kept in a side map on reading and written back as
 * top-level keys.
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
public class RequestUserPlanSelectedCommand {

	// Created eagerly so the constructors can call its setters at once; replacing it through the
	// setter discards everything the constructor filled in.
	@JsonProperty("userPlanSelectionCommand")
	private UserPlanSelectionCommand userPlanSelectionCommand = new UserPlanSelectionCommand();
	// The any-setter adds unmatched JSON keys here, and the any-getter writes these entries back
	// out beside userPlanSelectionCommand.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	
	
	/**
	 * Constructor
	 * @param userName
	 * @param paidPlanDurationInMonths
	 */
	
	public RequestUserPlanSelectedCommand(String userName, int paidPlanDurationInMonths)
	{
	userPlanSelectionCommand.setUserName(userName);
	userPlanSelectionCommand.setPaidPlanDurationInMonths(paidPlanDurationInMonths);

	}

	// Used for a priced plan; unlike the month-based constructor it never sets a duration, so that
	// field keeps whatever default the nested command has.
	public RequestUserPlanSelectedCommand(String userName, long pricePlanId, String transactionId, boolean isUseRedeem)
	{
	userPlanSelectionCommand.setUserName(userName);
	userPlanSelectionCommand.setPricePlanId(pricePlanId);
	userPlanSelectionCommand.setTransactionId(transactionId);
	userPlanSelectionCommand.setUseRedeem(isUseRedeem);
	// Every request built with this constructor is tagged ANDROID; no argument can change it.
	userPlanSelectionCommand.setUserDeviceType("ANDROID");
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
