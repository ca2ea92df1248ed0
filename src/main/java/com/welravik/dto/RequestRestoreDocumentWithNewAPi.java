/*
 * Builds a NewRestoreDocumentFromRecycleBinCommand with a user name and the ids of documents to
 * restore from the recycle bin.
 */
package com.welravik.dto;

import java.util.List;

public class RequestRestoreDocumentWithNewAPi {
	private NewRestoreDocumentFromRecycleBinCommand restoreDocumentFromRecycleBinCommand;
	
	/**
	 * The parameter is named documentId but is passed to setPhysicalIds, so callers supply
	 * physical ids as Long values.
	 */
	public RequestRestoreDocumentWithNewAPi(String userName, List<Long> documentId){
		this.restoreDocumentFromRecycleBinCommand = new NewRestoreDocumentFromRecycleBinCommand();
		this.restoreDocumentFromRecycleBinCommand.setUserName(userName);
		this.restoreDocumentFromRecycleBinCommand.setPhysicalIds(documentId);
	}

	public NewRestoreDocumentFromRecycleBinCommand getRestoreDocumentFromRecycleBinCommand() {
		return restoreDocumentFromRecycleBinCommand;
	}

	public void setRestoreDocumentFromRecycleBinCommand(
			NewRestoreDocumentFromRecycleBinCommand restoreDocumentFromRecycleBinCommand) {
		this.restoreDocumentFromRecycleBinCommand = restoreDocumentFromRecycleBinCommand;
	}
	
}
