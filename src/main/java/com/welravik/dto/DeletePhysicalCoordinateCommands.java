/*
 * Wraps exactly one DeletePhysicalCoordinateCommand under a named property. The field has no
 * default and stays null until set.
 */
package com.welravik.dto;

public class DeletePhysicalCoordinateCommands {
	
	private DeletePhysicalCoordinateCommand deletePhysicalCoordinateCommand;

	public DeletePhysicalCoordinateCommand getDeletePhysicalCoordinateCommand() {
		return deletePhysicalCoordinateCommand;
	}

	public void setDeletePhysicalCoordinateCommand(
			DeletePhysicalCoordinateCommand deletePhysicalCoordinateCommand) {
		this.deletePhysicalCoordinateCommand = deletePhysicalCoordinateCommand;
	}

}
