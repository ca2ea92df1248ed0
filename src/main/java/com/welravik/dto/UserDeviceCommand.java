/*
 * Holds three strings about a device as plain properties with getters and setters: a registration
 * id, a device name and a device type. None is checked, and each stays null until it is set.
 */
package com.welravik.dto;

/**
 * The device a user logs in from.
 */
public class UserDeviceCommand {

	private String registrationId;
	private String deviceName;
	private String userDeviceType;

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getUserDeviceType() {
		return userDeviceType;
	}

	public void setUserDeviceType(String userDeviceType) {
		this.userDeviceType = userDeviceType;
	}
}
