/*
 * Wraps exactly one DeleteDocumentCoordinateCommand under a named property. The field has no
 * default and stays null until set.
 */
package com.welravik.dto;

public class DeleteDocumentCoordinateCommands {
	
	private DeleteDocumentCoordinateCommand deleteDocumentCoordinateCommand;

	public DeleteDocumentCoordinateCommand getDeleteDocumentCoordinateCommand() {
		return deleteDocumentCoordinateCommand;
	}

	public void setDeleteDocumentCoordinateCommand(
			DeleteDocumentCoordinateCommand deleteDocumentCoordinateCommand) {
		this.deleteDocumentCoordinateCommand = deleteDocumentCoordinateCommand;
	}

}
