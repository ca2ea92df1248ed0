/*
 * Builds one MoveDocumentsCommand whose document reference is wrapped in a DocumentDtosId, plus
 * destination container, uncategorized bin and folder code strings.
 */
package com.welravik.dto;

public class RequestMoveDocuments {
	private MoveDocumentsCommand moveDocumentsCommand;
	
	public RequestMoveDocuments() {
		
	}
	
	/**
	 * Unlike the multi-document move, the id is wrapped in a DocumentDtosId, and the folder code
	 * is set as given, even when it is null or empty.
	 */
	public RequestMoveDocuments(String documentdtosid, String selectedDestinationContainerId, String selectedUncategorizedBinId, String privateFolderCode){
		this.moveDocumentsCommand = new MoveDocumentsCommand();
		DocumentDtosId documentdtosid_ = new DocumentDtosId();
		documentdtosid_.setDocumentDtosId(documentdtosid);
		this.moveDocumentsCommand.setDocumentDtosId(documentdtosid_);
		this.moveDocumentsCommand.setSelectedDestinationContainerId(selectedDestinationContainerId);
		this.moveDocumentsCommand.setSelectedUncategorizedBinId(selectedUncategorizedBinId);
		this.moveDocumentsCommand.setPrivateFolderCode(privateFolderCode);
	}

	public MoveDocumentsCommand getMoveDocumentsCommand() {
		return moveDocumentsCommand;
	}

	public void setMoveDocumentsCommand(MoveDocumentsCommand moveDocumentsCommand) {
		this.moveDocumentsCommand = moveDocumentsCommand;
	}
}
