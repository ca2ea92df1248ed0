/*
 * Builds a DeleteDocumentFromRecycleBinCommand that carries the user name, using the same command
 * type and accessor names as RequestPermanentDelete.
 */
package com.welravik.dto;

import java.util.List;

public class RequestPermanentlyDeleteDocument {
	private DeleteDocumentFromRecycleBinCommand deleteDocumentFromRecycleBinCommand;
	
	public RequestPermanentlyDeleteDocument(String userName, List<String> documentId) {
		deleteDocumentFromRecycleBinCommand = new DeleteDocumentFromRecycleBinCommand();
		deleteDocumentFromRecycleBinCommand.setUserName(userName);
	}

	/**
	 * The getter gives the same property name as in RequestPermanentDelete, so both requests
	 * serialize under the same top-level key.
	 */
	public DeleteDocumentFromRecycleBinCommand getDeleteDocumentFromRecycleBinCommand() {
		return deleteDocumentFromRecycleBinCommand;
	}

	public void setDeleteDocumentFromRecycleBinCommand(
			DeleteDocumentFromRecycleBinCommand deleteDocumentFromRecycleBinCommand) {
		this.deleteDocumentFromRecycleBinCommand = deleteDocumentFromRecycleBinCommand;
	}
	
}
