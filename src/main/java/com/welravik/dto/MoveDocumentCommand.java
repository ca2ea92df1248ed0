/*
 * Wraps a MoveMultipleDocumentDocument under moveDocuments, created at construction, so the getter
 * returns an instance until a setter replaces it.
 */
package com.welravik.dto;

public class MoveDocumentCommand {
	
	private MoveMultipleDocumentDocument moveDocuments = new MoveMultipleDocumentDocument();

	public void setMoveDocuments(MoveMultipleDocumentDocument moveDocuments) {
		this.moveDocuments = moveDocuments;
	}

	public MoveMultipleDocumentDocument getMoveDocuments() {
		return moveDocuments;
	}

}
