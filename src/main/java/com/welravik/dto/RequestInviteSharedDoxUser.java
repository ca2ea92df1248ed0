/*
 * Builds a request to add a person to a common room: first name, last name, email, username and
 * the room id all go onto one AddUserIntoCommonRoomCommand.
 */
package com.welravik.dto;

public class RequestInviteSharedDoxUser {

	private AddUserIntoCommonRoomCommand addUserIntoCommonRoomCommand;

	/**
	 * commonroomid is a primitive long, so a room id is always supplied, while the four strings
	 * are set without checks.
	 */
	public RequestInviteSharedDoxUser(String firstname, String lastname,
			String email, String username, long commonroomid) {

		addUserIntoCommonRoomCommand = new AddUserIntoCommonRoomCommand();

		addUserIntoCommonRoomCommand.setFirstName(firstname);
		addUserIntoCommonRoomCommand.setLastName(lastname);
		addUserIntoCommonRoomCommand.setEmailAddress(email);
		addUserIntoCommonRoomCommand.setUserName(username);
		addUserIntoCommonRoomCommand.setCommonRoomId(commonroomid);

	}

	public AddUserIntoCommonRoomCommand getAddUserIntoCommonRoomCommand() {
		return addUserIntoCommonRoomCommand;
	}

	public void setAddUserIntoCommonRoomCommand(
			AddUserIntoCommonRoomCommand addUserIntoCommonRoomCommand) {
		this.addUserIntoCommonRoomCommand = addUserIntoCommonRoomCommand;
	}

	

}
