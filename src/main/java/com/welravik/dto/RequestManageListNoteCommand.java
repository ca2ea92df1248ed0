/*
 * Builds a ManageNoteCommandList holding a single note command aimed at a clip, from a user name,
 * note text and clip id.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestManageListNoteCommand {
	private ManageNoteCommandList manageNoteCommandList;
	
	public RequestManageListNoteCommand() {
	
	}
	
	public RequestManageListNoteCommand(String username, String noteText, long clipid) {
		manageNoteCommandList = new ManageNoteCommandList();
		// The user name is set both on the outer list and on the single command inside it.
		manageNoteCommandList.setUserName(username);
		List<ManageNoteCommand> list = new ArrayList<>();
		ManageNoteCommand command = new ManageNoteCommand();
		command.setUserName(username);
		command.setNoteText(noteText);
		command.setClipId(clipid);
		list.add(command);
		// Appending works only if both chained getters return a non-null list on a new
		// ManageNoteCommandList.
		manageNoteCommandList.getManageNoteCommands().getManageNoteCommands().addAll(list);
	}
	
	public ManageNoteCommandList getManageNoteCommandList() {
		return manageNoteCommandList;
	}

	public void setManageNoteCommandList(ManageNoteCommandList manageNoteCommandList) {
		this.manageNoteCommandList = manageNoteCommandList;
	}

}
