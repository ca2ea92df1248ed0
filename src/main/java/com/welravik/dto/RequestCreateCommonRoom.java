/*
 * Wraps a CreateCommonRoomCommand holding the room name, description, start and end dates and
 * owner user name. The constructor takes userName second, though it is set last.
 */
package com.welravik.dto;

public class RequestCreateCommonRoom {

	private CreateCommonRoomCommand createCommonRoomCommand = new CreateCommonRoomCommand();

	public RequestCreateCommonRoom(String name, String userName, String description, String startDate,
			String endDate) {
		createCommonRoomCommand.setName(name);
		createCommonRoomCommand.setDescription(description);
		createCommonRoomCommand.setStartDate(startDate);
		createCommonRoomCommand.setEndDate(endDate);
		createCommonRoomCommand.setUserName(userName);
	}

	public CreateCommonRoomCommand getCreateCommonRoomCommand() {
		return createCommonRoomCommand;
	}

	/**
	 * Replaces the wrapped command; the method is named setCreate rather than after the field.
	 */
	public void setCreate(CreateCommonRoomCommand createCommonRoomCommand) {
		this.createCommonRoomCommand = createCommonRoomCommand;
	}
}
