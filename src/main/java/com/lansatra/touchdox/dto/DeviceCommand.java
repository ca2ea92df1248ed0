/*
 * Write-only JSON payload of four strings: user name, registration id, device type and action
 * type, each with a setter only. Device type and action type are free text, so the caller supplies
 * the values the receiver expects, and null ones are left out.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Registers or removes the device for push messages.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("registrationId")
	private String registrationId;
	@JsonProperty("deviceType")
	private String deviceType;
	@JsonProperty("actionType")
	private String actionType;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
