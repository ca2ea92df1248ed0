package com.welravik.dto;

/**
 * Names the user whose profile is loaded.
 */
public class LoadUserDetailsCommand {

	/**
	 * Null until set.
	 */
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
