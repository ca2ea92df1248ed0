/*
 * Couples a user name with a ManageNoteCommands wrapper created up front, so the inner note
 * command list can be reached without null checks unless a setter replaces the wrapper.
 */
package com.welravik.dto;

public class ManageNoteCommandList {

	private String userName;
	private ManageNoteCommands manageNoteCommands = new ManageNoteCommands();
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public ManageNoteCommands getManageNoteCommands() {
		return manageNoteCommands;
	}
	public void setManageNoteCommands(ManageNoteCommands manageNoteCommands) {
		this.manageNoteCommands = manageNoteCommands;
	}
	
}
