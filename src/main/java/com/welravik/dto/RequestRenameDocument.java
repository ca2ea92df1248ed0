/*
 * Builds a RenameDocumentCommand for one document, identified by both a numeric id and a physical
 * document uid.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.RenameDocumentCommand;

public class RequestRenameDocument {
	private RenameDocumentCommand renameDocumentCommand;
	
	public RequestRenameDocument() {
		
	}
	
	/**
	 * documentId is a long here, while the move and favourite requests take String ids.
	 */
	public RequestRenameDocument(String userName, long documentId, String documentName, String physicalDocumentUid, String privateFolderCode){
		this.renameDocumentCommand = new RenameDocumentCommand();
		this.renameDocumentCommand.setUserName(userName);
		this.renameDocumentCommand.setDocumentId(documentId);
		this.renameDocumentCommand.setDocumentName(documentName);
		this.renameDocumentCommand.setPhysicalDocumentUid(physicalDocumentUid);
		// A null or empty folder code is not set, as in the multi-document clip request, so the
		// command keeps its own default for that field.
		if(privateFolderCode != null && privateFolderCode.length() > 0) {
			this.renameDocumentCommand.setPrivateFolderCode(privateFolderCode);
		}
	}

	public void setRenameDocumentCommand(RenameDocumentCommand renameDocumentCommand) {
		this.renameDocumentCommand = renameDocumentCommand;
	}

	public RenameDocumentCommand getRenameDocumentCommand() {
		return renameDocumentCommand;
	}
	
}
