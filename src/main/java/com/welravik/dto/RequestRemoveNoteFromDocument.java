/*
 * Builds a ManageNoteCommandList with one note command that marks an existing note on a physical
 * document as deleted.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestRemoveNoteFromDocument {
	private ManageNoteCommandList manageNoteCommandList;
	
	public RequestRemoveNoteFromDocument() {
	
	}
	
	/**
	 * Uses the same list-and-command shape as the note-adding requests, but sets a note id and the
	 * deleted flag instead of note text.
	 */
	public RequestRemoveNoteFromDocument(String username, long noteId, long physicaldocumentid) {
		manageNoteCommandList = new ManageNoteCommandList();
		manageNoteCommandList.setUserName(username);
		List<ManageNoteCommand> list = new ArrayList<>();
		ManageNoteCommand command = new ManageNoteCommand();
		command.setUserName(username);
		command.setNoteId(noteId);
		command.setPhysicalDocId(physicaldocumentid);
		// Deletion is expressed by this flag on a manage command, not by a separate delete command
		// type.
		command.setMarkAsDeleted(true);
		list.add(command);
		manageNoteCommandList.getManageNoteCommands().getManageNoteCommands().addAll(list);
	}

	public ManageNoteCommandList getManageNoteCommandList() {
		return manageNoteCommandList;
	}

	public void setManageNoteCommandList(ManageNoteCommandList manageNoteCommandList) {
		this.manageNoteCommandList = manageNoteCommandList;
	}

}
