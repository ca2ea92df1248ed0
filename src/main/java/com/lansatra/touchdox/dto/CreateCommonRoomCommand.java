/*
 * Write-only JSON payload with a user name, a room name, a description, and start and end dates,
 * all strings set one by one. The dates are sent in whatever text form the caller gives; nothing
 * here parses them or checks that the start comes before the end.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Creates a shared room open from startDate to endDate.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CreateCommonRoomCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("name")
	private String name;
	@JsonProperty("description")
	private String description;
	@JsonProperty("startDate")
	private String startDate;
	@JsonProperty("endDate")
	private String endDate;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setName(String name) {
		this.name = name;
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
