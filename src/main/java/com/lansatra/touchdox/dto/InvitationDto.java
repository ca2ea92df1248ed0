/*
 * Holds one invitation's id, e-mail address and status code, mapped to JSON through getters and
 * setters. Null strings are left out when writing.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A person the user invited.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class InvitationDto {

	/**
	 * This is a primitive long, so it is always written, as 0 when never set, unlike the string
	 * fields.
	 */
	@JsonProperty("invitationId")
	private long invitationId;
	@JsonProperty("emailAddress")
	private String emailAddress;
	@JsonProperty("statusCode")
	private String statusCode;

	public long getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(long invitationId) {
		this.invitationId = invitationId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
