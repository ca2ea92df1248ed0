package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Builds a createDailyAlertCommand body; null fields are left out of the JSON.
 */
@JsonPropertyOrder({ "createDailyAlertCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestCreateAlarm {

	// Package-private, unlike the other request fields, so classes in this package can reach the
	// command directly.
	@JsonProperty("createDailyAlertCommand")
	CreateDailyAlertCommand createDailyAlertCommand = new CreateDailyAlertCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Parameterized Constructor
	 * 
	 * @param userName
	 *            - The userName String
	 * @param alertName
	 *            - The alertName String
	 * @param alertDescription
	 *            - The alertDescription String
	 * @param alertTime
	 *            - The alertTime String
	 * @param interval
	 *            - The interval long
	 * @param startTime
	 *            - The startTime String
	 * @param endTime
	 *            - The endTime String
	 * @param alertBy
	 *            - The alertBy String
	 * @param frequencyType
	 *            - The frequencyType String
	 * @param remindMeOn
	 *            - The remindMeOn String
	 * 
	 * 
	 */
	public RequestCreateAlarm(String userName, String alertName, String alertDescription, String alertTime,
			long interval, String startTime, String endTime, String alertBy, String frequencyType, String remindMeOn) {
		// Every constructor argument is copied straight across with no checks, so validation of
		// times and frequency is left to the receiver.
		createDailyAlertCommand.setUserName(userName);
		createDailyAlertCommand.setAlertName(alertName);
		createDailyAlertCommand.setAlertDescription(alertDescription);
		createDailyAlertCommand.setAlertTime(alertTime);
		// The interval parameter is stored under the name repeatInterval; being a primitive long
		// it is always sent, 0 included.
		createDailyAlertCommand.setRepeatInterval(interval);
		createDailyAlertCommand.setStartTime(startTime);
		createDailyAlertCommand.setEndTime(endTime);
		createDailyAlertCommand.setAlertBy(alertBy);
		createDailyAlertCommand.setFrequencyType(frequencyType);
		createDailyAlertCommand.setRemindMeOn(remindMeOn);
	}

	/**
	 * Gets the createDailyAlertCommand
	 * 
	 * @return createDailyAlertCommand
	 * 
	 * 
	 */
	@JsonProperty("createDailyAlertCommand")
	public CreateDailyAlertCommand getCreateDailyAlert() {
		return createDailyAlertCommand;
	}

	/**
	 * Sets createDailyAlertCommand
	 * 
	 * @param createDailyAlertCommand
	 * 
	 * 
	 */
	@JsonProperty("createDailyAlertCommand")
	public void setCreateDailyAlert(CreateDailyAlertCommand createDailyAlertCommand) {
		this.createDailyAlertCommand = createDailyAlertCommand;
	}

	// Unknown keys read into the map are written back out beside createDailyAlertCommand.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
