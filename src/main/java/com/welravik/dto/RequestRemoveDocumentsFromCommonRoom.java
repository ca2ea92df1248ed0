/*
 * Builds a RemoveDocumentFromCommonRoomCommand naming a user, one common room by its numeric id,
 * and the numeric ids of the documents to take out of it.
 */
package com.welravik.dto;

import java.util.List;

public class RequestRemoveDocumentsFromCommonRoom {
	private RemoveDocumentFromCommonRoomCommand removeDocumentFromCommonRoomCommand;
	
	/**
	 * Document ids here are Long values passed as one list, unlike the String ids used by the
	 * favourite and move requests.
	 */
	public RequestRemoveDocumentsFromCommonRoom(String userName, long commonroomid, List<Long> documentid) {
		this.removeDocumentFromCommonRoomCommand = new RemoveDocumentFromCommonRoomCommand();
		this.removeDocumentFromCommonRoomCommand.setUserName(userName);
		this.removeDocumentFromCommonRoomCommand.setCommonRoomId(commonroomid);
		this.removeDocumentFromCommonRoomCommand.setDocumentIds(documentid);
	}

	public RemoveDocumentFromCommonRoomCommand getRemoveDocumentFromCommonRoomCommand() {
		return removeDocumentFromCommonRoomCommand;
	}

	public void setRemoveDocumentFromCommonRoomCommand(
			RemoveDocumentFromCommonRoomCommand removeDocumentFromCommonRoomCommand) {
		this.removeDocumentFromCommonRoomCommand = removeDocumentFromCommonRoomCommand;
	}
}
