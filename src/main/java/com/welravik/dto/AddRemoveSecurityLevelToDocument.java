package com.welravik.dto;

/**
 * Locks or unlocks one document behind the private folder code: the document, its owner and the
 * code, in the same command the folder lock sends.
 */
public class AddRemoveSecurityLevelToDocument {

	private SecurityLevelCommand manageSecurityLevelCommand = new SecurityLevelCommand();

	/**
	 * Declaring this constructor removes the default no-argument one, so every instance starts
	 * with all three values set.
	 */
	public AddRemoveSecurityLevelToDocument(long physicalDocumentId, String ownerName, String privateFolderCode) {
		this.manageSecurityLevelCommand.setPhysicalDocumentId(physicalDocumentId);
		this.manageSecurityLevelCommand.setOwnerName(ownerName);
		this.manageSecurityLevelCommand.setPrivateFolderCode(privateFolderCode);
	}

	public SecurityLevelCommand getManageSecurityLevelCommand() {
		return manageSecurityLevelCommand;
	}

	/**
	 * Replaces the whole command, dropping the values the constructor set.
	 */
	public void setManageSecurityLevelCommand(SecurityLevelCommand manageSecurityLevelCommand) {
		this.manageSecurityLevelCommand = manageSecurityLevelCommand;
	}
}
