/*
 * Builds the request body that updates an existing recurring alert. The constructor copies the
 * alert id, user name, name, description, time, repeat interval, start and end times, delivery
 * method, frequency type and reminder setting onto one updateDailyAlertCommand. Jackson serializes
 * it under that key, skips null properties, and appends additional-properties entries as extra
 * top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "updateDailyAlertCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateAlarm {

	@JsonProperty("updateDailyAlertCommand")
	UpdateDailyAlertCommand updateDailyAlertCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// The interval parameter is stored as the command's repeat interval. All time and date values
	// stay strings and are neither parsed nor checked here.
	public RequestUpdateAlarm(String userName, long alertId, String alertName, String alertDescription, String alertTime, int interval,
			String startTime, String endTime, String alertBy, String frequencyType, String remindMeOn) {
		updateDailyAlertCommand = new UpdateDailyAlertCommand();
		updateDailyAlertCommand.setAlertId(alertId);
		updateDailyAlertCommand.setUserName(userName);
		updateDailyAlertCommand.setAlertName(alertName);
		updateDailyAlertCommand.setAlertDescription(alertDescription);
		updateDailyAlertCommand.setAlertTime(alertTime);
		updateDailyAlertCommand.setRepeatInterval(interval);
		updateDailyAlertCommand.setStartTime(startTime);
		updateDailyAlertCommand.setEndTime(endTime);
		updateDailyAlertCommand.setAlertBy(alertBy);
		updateDailyAlertCommand.setFrequencyType(frequencyType);
		updateDailyAlertCommand.setRemindMeOn(remindMeOn);
	}

	/**
	 * 
	 * @return The updateDailyAlertCommand
	 */
	@JsonProperty("updateDailyAlertCommand")
	public UpdateDailyAlertCommand getCreateDailyAlert() {
		return updateDailyAlertCommand;
	}

	/**
	 * 
	 * @param updateDailyAlertCommand
	 *            The updateDailyAlertCommand
	 */
	@JsonProperty("updateDailyAlertCommand")
	public void setCreateDailyAlert(UpdateDailyAlertCommand updateDailyAlertCommand) {
		this.updateDailyAlertCommand = updateDailyAlertCommand;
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
		this.additionalProperties.put(name, value);
	}

}
