/*
 * Builds a SecurityLevelCommand from a container id, an owner name and a private folder code, and
 * exposes it as its only property.
 */
package com.welravik.dto;

public class ManageSecurityLevelCommand {

	private SecurityLevelCommand manageSecurityLevelCommand = new SecurityLevelCommand();

	/**
	 * Copies the three values into the nested command made by the field initialiser, which has
	 * already run when this body executes.
	 */
	public ManageSecurityLevelCommand(long containerId, String ownerName, String privateFolderCode) {
		super();
		this.manageSecurityLevelCommand.setContainerId(containerId);
		this.manageSecurityLevelCommand.setOwnerName(ownerName);
		this.manageSecurityLevelCommand.setPrivateFolderCode(privateFolderCode);
	}

	public SecurityLevelCommand getManageSecurityLevelCommand() {
		return manageSecurityLevelCommand;
	}

	public void setManageSecurityLevelCommand(SecurityLevelCommand manageSecurityLevelCommand) {
		this.manageSecurityLevelCommand = manageSecurityLevelCommand;
	}
}
