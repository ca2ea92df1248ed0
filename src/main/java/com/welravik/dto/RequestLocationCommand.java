/*
 * Builds a location command holding one document id and one location id, wrapped in a
 * LocationCommandList holder that the getter and setter expose.
 */
package com.welravik.dto;

public class RequestLocationCommand {
	
	private LocationCommandList deleteDocFromLocationCommands;
	
	/**
	 * The location id comes first and the document id second, both as strings.
	 */
	public RequestLocationCommand(String locId, String dosid) 
	{
		LocationCommand deleteDocFromLocationCommand = new LocationCommand();
		
		deleteDocFromLocationCommand.setDocumentId(dosid);
		deleteDocFromLocationCommand.setLocationId(locId);
		
		deleteDocFromLocationCommands = new LocationCommandList();
		
		deleteDocFromLocationCommands.setDeleteDocFromLocationCommand(deleteDocFromLocationCommand);
		
	}

	public LocationCommandList getDeleteDocFromLocationCommand() {
		return deleteDocFromLocationCommands;
	}

	public void setDeleteDocFromLocationCommand(
			LocationCommandList deleteDocFromLocationCommands) {
		this.deleteDocFromLocationCommands = deleteDocFromLocationCommands;
	}


}
