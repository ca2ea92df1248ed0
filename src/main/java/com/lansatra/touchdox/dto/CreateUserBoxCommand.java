/*
 * Write-only JSON payload holding only a user name. If the name is never set, NON_NULL leaves an
 * empty JSON object.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Creates the user's document box.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CreateUserBoxCommand {

	@JsonProperty("userName")
	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
