/*
 * Builds a DeleteDocumentFromRecycleBinCommand naming a user and the physical document ids to
 * delete from the recycle bin.
 */
package com.welravik.dto;

import java.util.List;

public class RequestPermanentDelete {
	private DeleteDocumentFromRecycleBinCommand permanentDeleteDocumentCommand;
	
	/**
	 * This is the only constructor, so each instance starts from a user name and a list of Long
	 * physical ids.
	 */
	public RequestPermanentDelete(String userName, List<Long> physicalDocumentIds){
		 this.permanentDeleteDocumentCommand = new DeleteDocumentFromRecycleBinCommand();
		this.permanentDeleteDocumentCommand.setUserName(userName);
		this.permanentDeleteDocumentCommand.setPhysicalDocumentIds(physicalDocumentIds);
	}

	/**
	 * The accessors are named after the command type, so bean-style serialization exposes the
	 * payload as deleteDocumentFromRecycleBinCommand rather than under the field's name.
	 */
	public DeleteDocumentFromRecycleBinCommand getDeleteDocumentFromRecycleBinCommand() {
		return permanentDeleteDocumentCommand;
	}

	public void setDeleteDocumentFromRecycleBinCommand(
			DeleteDocumentFromRecycleBinCommand permanentDeleteDocumentCommand) {
		this.permanentDeleteDocumentCommand = permanentDeleteDocumentCommand;
	}
}
