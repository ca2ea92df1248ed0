/*
 * Collects a user name, a room id, a description and start and end dates for a JSON request. The
 * fields are written through their annotations, and null ones are dropped.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Changes a shared room.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdateCommonRoomCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * The room id is a primitive long, written as 0 if never set. The dates are plain strings
	 * whose order and format are not checked here.
	 */
	@JsonProperty("commonRoomId")
	private long commonRoomId;
	@JsonProperty("description")
	private String description;
	@JsonProperty("startDate")
	private String startDate;
	@JsonProperty("endDate")
	private String endDate;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCommonRoomId(long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
