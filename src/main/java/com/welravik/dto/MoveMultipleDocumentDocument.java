/*
 * Wraps a batch of MoveDocumentsCommand entries; the list starts empty, so it reads null only
 * after setMoveDocuments(null).
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class MoveMultipleDocumentDocument {

	private List<MoveDocumentsCommand> moveDocuments = new ArrayList<>();

	public void setMoveDocuments(List<MoveDocumentsCommand> moveDocuments) {
		this.moveDocuments = moveDocuments;
	}

	public List<MoveDocumentsCommand> getMoveDocuments() {
		return moveDocuments;
	}

}
