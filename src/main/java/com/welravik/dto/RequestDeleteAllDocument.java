/*
 * Wraps a DeleteAllDocumentCommand holding a user, an array of physical document ids and a private
 * folder code.
 */
package com.welravik.dto;

public class RequestDeleteAllDocument {

	/**
	 * Leaves the command null until the setter is called.
	 */
	public RequestDeleteAllDocument() {
		super();
	}

	public RequestDeleteAllDocument(String userName, Long[] physicalDocumentIds, String privateFolderCode) {
		this.deleteDocumentCommand = new DeleteAllDocumentCommand();
		this.deleteDocumentCommand.setUserName(userName);
		this.deleteDocumentCommand.setPhysicalDocumentIds(physicalDocumentIds);
		this.deleteDocumentCommand.setPrivateFolderCode(privateFolderCode);
	}

	private DeleteAllDocumentCommand deleteDocumentCommand;

	public DeleteAllDocumentCommand getDeleteDocumentCommand() {
		return deleteDocumentCommand;
	}

	public void setDeleteDocumentCommand(DeleteAllDocumentCommand deleteDocumentCommand) {
		this.deleteDocumentCommand = deleteDocumentCommand;
	}

}
