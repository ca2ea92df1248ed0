/*
 * Builds one UpdateDocumentCoordinateCommand from the five string arguments and stores it inside
 * an UpdateDocumentCoordinateCommands holder. That holder is the only thing this class keeps and
 * exposes. Every id arrives as a string and is forwarded unchanged, with no parsing or null
 * checks.
 */
package com.welravik.dto;

public class RequestUpdateDocumentCoordinate {
private UpdateDocumentCoordinateCommands updateDocumentCoordinateCommands;
	
	public RequestUpdateDocumentCoordinate(String userName,String id,String coordinateId, String documentId,String privateFolderCode){
		UpdateDocumentCoordinateCommand updateDocumentCoordinateCommand = new UpdateDocumentCoordinateCommand();
		updateDocumentCoordinateCommand.setUserName(userName);
		updateDocumentCoordinateCommand.setId(id);
		updateDocumentCoordinateCommand.setCoordinateId(coordinateId);
		updateDocumentCoordinateCommand.setDocumentId(documentId);
		updateDocumentCoordinateCommand.setPrivateFolderCode(privateFolderCode);
		
		// The holder wraps the single inner command, and callers reach that command only through
		// getUpdateDocumentCoordinateCommands.
		this.updateDocumentCoordinateCommands = new UpdateDocumentCoordinateCommands();
		this.updateDocumentCoordinateCommands.setUpdateDocumentCoordinateCommand(updateDocumentCoordinateCommand);
		
	}

	public UpdateDocumentCoordinateCommands getUpdateDocumentCoordinateCommands() {
		return updateDocumentCoordinateCommands;
	}

	public void setUpdateDocumentCoordinateCommands(
			UpdateDocumentCoordinateCommands updateDocumentCoordinateCommands) {
		this.updateDocumentCoordinateCommands = updateDocumentCoordinateCommands;
	}

}
