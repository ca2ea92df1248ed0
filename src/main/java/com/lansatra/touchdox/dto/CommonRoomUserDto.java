/*
 * Read-and-write JSON model of one shared-room member, with a getter and a setter for each of its
 * eight fields. Jackson fills it through the setters and omits any null field on output.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A member of a shared room.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CommonRoomUserDto {

	@JsonProperty("commonRoomUserId")
	private long commonRoomUserId;
	/**
	 * commonRoomUserId is a primitive long and is always written, as 0 if unset. commonRoomId is a
	 * Long that can be null, and is then left out of the JSON.
	 */
	@JsonProperty("commonRoomId")
	private Long commonRoomId;
	@JsonProperty("userName")
	private String userName;
	@JsonProperty("firstName")
	private String firstName;
	@JsonProperty("lastName")
	private String lastName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	/**
	 * Status and action are free strings; the class doesn't limit their values.
	 */
	@JsonProperty("statusCode")
	private String statusCode;
	@JsonProperty("actionType")
	private String actionType;

	public long getCommonRoomUserId() {
		return commonRoomUserId;
	}

	public void setCommonRoomUserId(long commonRoomUserId) {
		this.commonRoomUserId = commonRoomUserId;
	}

	public Long getCommonRoomId() {
		return commonRoomId;
	}

	public void setCommonRoomId(Long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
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

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
