/*
 * Holds one logged action with its code, type and date text, plus an optional position and message
 * list. It is read and written through the getters and setters, and null fields are left out when
 * writing.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One event of the user's account, with where it happened.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventLogDto_ {

	@JsonProperty("actionCode")
	private String actionCode;
	/**
	 * The date stays a string, so its format is whatever the sender put in, and nothing here
	 * parses it.
	 */
	@JsonProperty("actionDate")
	private String actionDate;
	@JsonProperty("actionType")
	private String actionType;
	/**
	 * Latitude and longitude are boxed Doubles, so a missing position stays null and is omitted
	 * rather than written as 0.0.
	 */
	@JsonProperty("latitude")
	private Double latitude;
	@JsonProperty("longitude")
	private Double longitude;
	/**
	 * The JSON nests here: each Message again holds a list of strings under the key message.
	 */
	@JsonProperty("message")
	private List<Message> message;

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getActionDate() {
		return actionDate;
	}

	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public List<Message> getMessage() {
		return message;
	}

	public void setMessage(List<Message> message) {
		this.message = message;
	}
}
