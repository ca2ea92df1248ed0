/*
 * Write-only JSON payload with the same keys as AlarmDto_ except alertId, plus a user name; each
 * field has a setter and none has a getter. Unset strings are omitted, but repeatInterval is a
 * primitive long and is always written, as 0 if never set.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Creates a repeating alarm.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CreateDailyAlertCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("alertName")
	private String alertName;
	@JsonProperty("alertDescription")
	private String alertDescription;
	@JsonProperty("alertBy")
	private String alertBy;
	@JsonProperty("alertTime")
	private String alertTime;
	@JsonProperty("startTime")
	private String startTime;
	@JsonProperty("endTime")
	private String endTime;
	@JsonProperty("frequencyType")
	private String frequencyType;
	/**
	 * remindMeOn and frequencyType are free strings, and the class doesn't check them against each
	 * other.
	 */
	@JsonProperty("remindMeOn")
	private String remindMeOn;
	/**
	 * This is a long here, while AlarmDto_ holds the same key as an int.
	 */
	@JsonProperty("repeatInterval")
	private long repeatInterval;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}

	public void setAlertDescription(String alertDescription) {
		this.alertDescription = alertDescription;
	}

	public void setAlertBy(String alertBy) {
		this.alertBy = alertBy;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFrequencyType(String frequencyType) {
		this.frequencyType = frequencyType;
	}

	public void setRemindMeOn(String remindMeOn) {
		this.remindMeOn = remindMeOn;
	}

	public void setRepeatInterval(long repeatInterval) {
		this.repeatInterval = repeatInterval;
	}
}
