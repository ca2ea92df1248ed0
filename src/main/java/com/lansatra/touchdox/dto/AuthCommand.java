/*
 * Holds sign-in data as JSON: a user name, password, app key, a profile flag, and nested device
 * and location objects. The user name, password and app key can be read back through getters,
 * while the flag and the two nested objects are write-only. Each nested object is left out of the
 * JSON while it is null.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UserDeviceCommand;
import com.welravik.dto.UserLocationCommand;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Credentials of a sign-in, with the device and the place it is made from.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AuthCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("password")
	private String password;
	@JsonProperty("appKey")
	private String appKey;
	/**
	 * This is a primitive boolean, so NON_NULL never drops it; it is sent as false unless set.
	 */
	@JsonProperty("userProfile")
	private boolean userProfile;
	@JsonProperty("deviceCommand")
	private UserDeviceCommand deviceCommand;
	@JsonProperty("locationCommand")
	private UserLocationCommand locationCommand;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setUserProfile(boolean userProfile) {
		this.userProfile = userProfile;
	}

	public void setDeviceCommand(UserDeviceCommand deviceCommand) {
		this.deviceCommand = deviceCommand;
	}

	public void setLocationCommand(UserLocationCommand locationCommand) {
		this.locationCommand = locationCommand;
	}
}
