/*
 * Builds an AddLocationDocumentCommand that links one location to many documents. It creates one
 * AddLocationCommand per document id and appends them all to the command's nested list. The
 * no-argument constructor leaves the command null.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestaddLocationToDocumentCommand {

	private AddLocationDocumentCommand addLocationToDocumentCommand;

	public RequestaddLocationToDocumentCommand() {

		super();

	}

	public RequestaddLocationToDocumentCommand(String userName, String diasporicId,List<String> documentIds, String privateFolderCode) {
		super();
		this.addLocationToDocumentCommand = new AddLocationDocumentCommand();
		this.addLocationToDocumentCommand.setUserName(userName);
		this.addLocationToDocumentCommand.setPrivateFolderCode(privateFolderCode);
		
		List<AddLocationCommand> addLocationCommandslist = new ArrayList<AddLocationCommand>();
		
		// Each id string is parsed with Long.valueOf, so a non-numeric document or location id
		// throws NumberFormatException, and a null list throws NullPointerException. For example,
		// ids ["3","7"] with location "12" add two commands, (3,12) and (7,12).
		for(String documentId: documentIds)
		{
		AddLocationCommand addLocationCommand = new AddLocationCommand();
		addLocationCommand.setDocumentId(Long.valueOf(documentId));
		addLocationCommand.setLocationId(Long.valueOf(diasporicId));
		addLocationCommandslist.add(addLocationCommand);
		}
		this.addLocationToDocumentCommand.getAddLocationToDocuments().getAddLocationToDocuments().addAll(addLocationCommandslist);

	}

	public AddLocationDocumentCommand getAddLocationToDocumentCommand() {
		return addLocationToDocumentCommand;
	}

	public void setAddLocationToDocumentCommand(
			AddLocationDocumentCommand addlocationToDocumentCommand) {
		this.addLocationToDocumentCommand = addlocationToDocumentCommand;
	}

	

}
