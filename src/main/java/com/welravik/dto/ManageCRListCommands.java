/*
 * Combines a user name with a ManageCRClipCommands wrapper that exists from construction, so
 * getManageCRClipCommands().getManageCRClipCommands() yields an empty list, not null, until
 * replaced.
 */
package com.welravik.dto;

public class ManageCRListCommands {

	private String userName;
	private ManageCRClipCommands manageCRClipCommands = new ManageCRClipCommands();

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ManageCRClipCommands getManageCRClipCommands() {
		return manageCRClipCommands;
	}

	public void setManageCRClipCommands(
			ManageCRClipCommands manageCRClipCommands) {
		this.manageCRClipCommands = manageCRClipCommands;
	}

}
