/*
 * Builds a ManageNoteCommandList holding one note command attached to a physical document id
 * rather than a clip.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestManageNoteCommand {

	private ManageNoteCommandList manageNoteCommandList;
	
	public RequestManageNoteCommand() {
	
	}
	
	/**
	 * Has the same shape as the clip-based note request: the user name goes on both the list and
	 * its single command, and the note is keyed by physicaldocid.
	 */
	public RequestManageNoteCommand(String username, String noteText, long physicaldocid) {
		manageNoteCommandList = new ManageNoteCommandList();
		manageNoteCommandList.setUserName(username);
		List<ManageNoteCommand> list = new ArrayList<>();
		ManageNoteCommand command = new ManageNoteCommand();
		command.setUserName(username);
		command.setNoteText(noteText);
		command.setPhysicalDocId(physicaldocid);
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
