package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Asks whether the user has a paid plan.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CheckPaidUserCommand {

	/**
	 * The only field, so with userName null this serializes to {}.
	 */
	@JsonProperty("userName")
	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
