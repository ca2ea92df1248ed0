/*
 * Fills an UpdateCommonRoomCommand with the user, room id, room name and date range given to the
 * constructor.
 */
package com.welravik.dto;

public class RequestUpdateInActiveCommonRoom {
	
	private UpdateCommonRoomCommand updateCommonRoomCommand = new UpdateCommonRoomCommand();
	
	public RequestUpdateInActiveCommonRoom(String userName,long commonRoomId, String commonRoomName,
			String startDate, String endDate){
		
		this.updateCommonRoomCommand.setUserName(userName);
		this.updateCommonRoomCommand.setCommonRoomId(commonRoomId);
		// The commonRoomName argument is stored through setDescription. The start and end dates
		// are forwarded as strings with no format check.
		this.updateCommonRoomCommand.setDescription(commonRoomName);
		this.updateCommonRoomCommand.setEndDate(endDate);
		this.updateCommonRoomCommand.setStartDate(startDate);
		
	}

	public UpdateCommonRoomCommand getUpdateCommonRoomCommand() {
		return updateCommonRoomCommand;
	}

	public void setUpdateCommonRoomCommand(
			UpdateCommonRoomCommand updateCommonRoomCommand) {
		this.updateCommonRoomCommand = updateCommonRoomCommand;
	}

}
