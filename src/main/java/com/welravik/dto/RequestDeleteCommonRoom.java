/*
 * Wraps a DeleteCommonRoomCommand for a user and a list of common room ids.
 */
package com.welravik.dto;

import java.util.List;

public class RequestDeleteCommonRoom {

	public RequestDeleteCommonRoom() {
		super();
	}

	public RequestDeleteCommonRoom(String userName, List<Long> commonRoomIds) {
		this.deleteCommonRoomCommand = new DeleteCommonRoomCommand();
		this.deleteCommonRoomCommand.setUserName(userName);
		// Each id is passed to setCommonRoomIds in list order, one call per id. An empty list
		// makes no call, and a null list throws NullPointerException.
		for (Long commonRoomId : commonRoomIds) {
			this.deleteCommonRoomCommand.setCommonRoomIds(commonRoomId);
		}
	}

	private DeleteCommonRoomCommand deleteCommonRoomCommand;

	public DeleteCommonRoomCommand getDeleteCommonRoomCommand() {
		return deleteCommonRoomCommand;
	}

	/**
	 * Replaces the wrapped DeleteCommonRoomCommand.
	 */
	public void setDeleteDocumentCommand(DeleteCommonRoomCommand deleteCommonRoomCommand) {
		this.deleteCommonRoomCommand = deleteCommonRoomCommand;
	}

}
