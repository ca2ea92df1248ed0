/*
 * Builds an UpdateCommonRoomCommand that changes the description and end date of one common room,
 * chosen by its numeric id.
 */
package com.welravik.dto;

public class RequestUpdateCommonRoom {
	private UpdateCommonRoomCommand updateCommonRoomCommand;
	
	/**
	 * The end date is a String passed through unparsed, so its format has to match what the
	 * receiver of the command expects.
	 */
	public RequestUpdateCommonRoom(String username, long commonroomId, String description, String endDate) {
		this.updateCommonRoomCommand = new UpdateCommonRoomCommand();
		this.updateCommonRoomCommand.setUserName(username);
		this.updateCommonRoomCommand.setCommonRoomId(commonroomId);
		this.updateCommonRoomCommand.setDescription(description);
		this.updateCommonRoomCommand.setEndDate(endDate);
	}

	public UpdateCommonRoomCommand getUpdateCommonRoomCommand() {
		return updateCommonRoomCommand;
	}

	public void setUpdateCommonRoomCommand(UpdateCommonRoomCommand updateCommonRoomCommand) {
		this.updateCommonRoomCommand = updateCommonRoomCommand;
	}
}
