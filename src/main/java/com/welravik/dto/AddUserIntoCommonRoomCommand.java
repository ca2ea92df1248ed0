/*
 * Carries the invitee's first name, last name, e-mail address and user name as strings, plus the
 * room id. The room id is a primitive long, so an unset command holds 0 rather than null, while
 * each string stays null until set.
 */
package com.welravik.dto;

/**
 * Invites one person into a shared room.
 */
public class AddUserIntoCommonRoomCommand {

	private String firstName;
	private String lastName;
	private String emailAddress;
	private String userName;
	private long commonRoomId;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCommonRoomId() {
		return commonRoomId;
	}

	public void setCommonRoomId(long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}
}
