/*
 * Builds a MoveDocumentCommand that carries one MoveDocumentsCommand per document id, each with
 * the same destination container, uncategorized bin and folder code.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestMoveMultipleDocument {
	private MoveDocumentCommand moveMultipleDocumentCommand;
	
	public RequestMoveMultipleDocument() {
		
	}
	
	public RequestMoveMultipleDocument(List<String> documentId, String selectedDestinationContainerId, String selectedUncategorizedBinId, String privateFolderCode){
		this.moveMultipleDocumentCommand = new MoveDocumentCommand();
		List<MoveDocumentsCommand> commandlist = new ArrayList<MoveDocumentsCommand>();
		// An empty id list produces no move commands, and a null list throws on size().
		for(int i=0; i<documentId.size(); i++) {
			MoveDocumentsCommand moveDocumentsCommand = new MoveDocumentsCommand();
			moveDocumentsCommand.setSelectedDestinationContainerId(selectedDestinationContainerId);
			moveDocumentsCommand.setSelectedUncategorizedBinId(selectedUncategorizedBinId);
			moveDocumentsCommand.setPrivateFolderCode(privateFolderCode);
			// Here the id is set directly on each command, not wrapped in a DocumentDtosId as in
			// the single-document move request.
			moveDocumentsCommand.setDocumentId(documentId.get(i));
			commandlist.add(moveDocumentsCommand);
		}
		// Appending needs both chained getters to return a non-null list on a new
		// MoveDocumentCommand.
		this.moveMultipleDocumentCommand.getMoveDocuments().getMoveDocuments().addAll(commandlist);
	}
	
	public void setMoveMultipleDocumentCommand(MoveDocumentCommand moveMultipleDocumentCommand) {
		this.moveMultipleDocumentCommand = moveMultipleDocumentCommand;
	}
	
	public MoveDocumentCommand getMoveMultipleDocumentCommand() {
		return moveMultipleDocumentCommand;
	}
	
}
