/*
 * Builds the request body for deleting a document coordinate. The constructor fills one
 * DeleteDocumentCoordinateCommand with the user, id and folder code, then wraps it in a
 * DeleteDocumentCoordinateCommands holder, which the getter exposes.
 */
package com.welravik.dto;

public class RequestDeleteDocumentCoordinate {
	
	private DeleteDocumentCoordinateCommands deleteDocumentCoordinateCommands;
	
	public RequestDeleteDocumentCoordinate(String username, String docId, String contcode ) 
	{
		DeleteDocumentCoordinateCommand deletedocumentcoordinatecommand = new DeleteDocumentCoordinateCommand();
		
		deletedocumentcoordinatecommand.setUserName(username);
		
		// docId is passed to setId unchanged as a String, with no parsing or null check here.
		deletedocumentcoordinatecommand.setId(docId);
		
		// contcode fills the private folder code field, not the id.
		deletedocumentcoordinatecommand.setPrivateFolderCode(contcode);
		
		deleteDocumentCoordinateCommands = new DeleteDocumentCoordinateCommands();
		
		deleteDocumentCoordinateCommands.setDeleteDocumentCoordinateCommand(deletedocumentcoordinatecommand);
		
	}

	public DeleteDocumentCoordinateCommands getDeleteDocumentCoordinateCommands() {
		return deleteDocumentCoordinateCommands;
	}

	public void setDeleteDocumentCoordinateCommands(
			DeleteDocumentCoordinateCommands deleteDocumentCoordinateCommands) {
		this.deleteDocumentCoordinateCommands = deleteDocumentCoordinateCommands;
	}

	

}
