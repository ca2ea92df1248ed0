/*
 * Wraps just a user name for a JSON request. With only a setter, the field is written through its
 * annotation and omitted while null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Fetches the locations of the user.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FetchPhysicalCoordinateCommand {

	@JsonProperty("userName")
	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
