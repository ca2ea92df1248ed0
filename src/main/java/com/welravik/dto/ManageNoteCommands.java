/*
 * Keeps ManageNoteCommand entries in a list that starts empty, and hands out that same list
 * instance, so changes made through the getter stay in this object.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class ManageNoteCommands {
	
	private List<ManageNoteCommand> manageNoteCommands = new ArrayList<ManageNoteCommand>();

	public List<ManageNoteCommand> getManageNoteCommands() {
		return manageNoteCommands;
	}

	public void setManageNoteCommands(List<ManageNoteCommand> manageNoteCommands) {
		this.manageNoteCommands = manageNoteCommands;
	}

}
