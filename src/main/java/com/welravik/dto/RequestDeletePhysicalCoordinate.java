/*
 * Builds a request to delete a physical coordinate. The constructor fills a
 * DeletePhysicalCoordinateCommand with the username and id and wraps it in a
 * DeletePhysicalCoordinateCommands holder, which the getter and setter expose.
 */
package com.welravik.dto;

public class RequestDeletePhysicalCoordinate {
	
	private DeletePhysicalCoordinateCommands deletePhysicalCoordinateCommands;
	
	/**
	 * Unlike the document-coordinate request, this one sets no private folder code, only the
	 * username and id.
	 */
	public RequestDeletePhysicalCoordinate(String username, String docId )
	{
		
		DeletePhysicalCoordinateCommand deletePhysicalCoordinateCommand = new DeletePhysicalCoordinateCommand();
		
		deletePhysicalCoordinateCommand.setUserName(username);
		
		deletePhysicalCoordinateCommand.setId(docId);
		
		deletePhysicalCoordinateCommands = new DeletePhysicalCoordinateCommands();
		
		deletePhysicalCoordinateCommands.setDeletePhysicalCoordinateCommand(deletePhysicalCoordinateCommand);
		
	}

	public DeletePhysicalCoordinateCommands getDeletePhysicalCoordinateCommands() {
		return deletePhysicalCoordinateCommands;
	}

	public void setDeletePhysicalCoordinateCommands(
			DeletePhysicalCoordinateCommands deletePhysicalCoordinateCommands) {
		this.deletePhysicalCoordinateCommands = deletePhysicalCoordinateCommands;
	}

	

}
