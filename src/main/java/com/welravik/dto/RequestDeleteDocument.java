/*
 * Wraps a DeleteDocumentCommand whose documents are given as one uid string. The string is stored
 * unsplit in a new DocumentUids object, next to the user name and private folder code.
 */
package com.welravik.dto;

public class RequestDeleteDocument {

	/**
	 * Leaves the command null until the setter is called.
	 */
	public RequestDeleteDocument() {
		super();
	}

	public RequestDeleteDocument(String userName, String documentUids, String privateFolderCode) {
		this.deleteDocumentCommand = new DeleteDocumentCommand();
		this.deleteDocumentCommand.setUserName(userName);
		this.deleteDocumentCommand.setPrivateFolderCode(privateFolderCode);
		// The holder is filled before it is attached, so the command receives the uids and the
		// holder together.
		DocumentUids documentUidsObj = new DocumentUids();
		documentUidsObj.setDocumentUids(documentUids);
		this.deleteDocumentCommand.setDocumentUids(documentUidsObj);
	}

	private DeleteDocumentCommand deleteDocumentCommand;

	public DeleteDocumentCommand getDeleteDocumentCommand() {
		return deleteDocumentCommand;
	}

	public void setDeleteDocumentCommand(DeleteDocumentCommand deleteDocumentCommand) {
		this.deleteDocumentCommand = deleteDocumentCommand;
	}

}
