/*
 * Sends a user name and a minute count as JSON through the field annotations.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sets after how many minutes a session ends.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SessionTimeOutCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * This is a primitive int, so it is always written, as 0 when never set, and no range is
	 * checked here.
	 */
	@JsonProperty("sessionTimeOutInMinute")
	private int sessionTimeOutInMinute;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSessionTimeOutInMinute(int sessionTimeOutInMinute) {
		this.sessionTimeOutInMinute = sessionTimeOutInMinute;
	}
}
