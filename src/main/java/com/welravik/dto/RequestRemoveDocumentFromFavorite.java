/*
 * Builds a RemoveDocumentFromFavouriteCommand whose document ids sit inside a DocumentIds holder,
 * with one constructor for a list and one for a single id.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestRemoveDocumentFromFavorite {
	private RemoveDocumentFromFavouriteCommand removeDocumentFromFavouriteCommand;
	
	/**
	 * Takes the ids as a list, and an empty list gives a command with no ids to remove.
	 */
	public RequestRemoveDocumentFromFavorite(List<String> documentIds, String userName) {
		this.removeDocumentFromFavouriteCommand = new RemoveDocumentFromFavouriteCommand();
		DocumentIds documentId = new DocumentIds();
		documentId.setDocumentIds(documentIds);
		this.removeDocumentFromFavouriteCommand.setDocumentIds(documentId);
		this.removeDocumentFromFavouriteCommand.setUserName(userName);
	}
	
	/**
	 * Wraps the single id in a new one-element list, then builds the same structure as the list
	 * constructor, so both forms serialize alike; a null id becomes a list holding null.
	 */
	public RequestRemoveDocumentFromFavorite(String documentId, String userName) {
		List<String> documentIds = new ArrayList<String>();
		documentIds.add(documentId);
		this.removeDocumentFromFavouriteCommand = new RemoveDocumentFromFavouriteCommand();
		DocumentIds removeCommand = new DocumentIds();
		removeCommand.setDocumentIds(documentIds);
		this.removeDocumentFromFavouriteCommand.setDocumentIds(removeCommand);
		this.removeDocumentFromFavouriteCommand.setUserName(userName);
	}

	public RemoveDocumentFromFavouriteCommand getRemoveDocumentFromFavouriteCommand() {
		return removeDocumentFromFavouriteCommand;
	}

	public void setRemoveDocumentFromFavouriteCommand(
			RemoveDocumentFromFavouriteCommand removeDocumentFromFavouriteCommand) {
		this.removeDocumentFromFavouriteCommand = removeDocumentFromFavouriteCommand;
	}
}
