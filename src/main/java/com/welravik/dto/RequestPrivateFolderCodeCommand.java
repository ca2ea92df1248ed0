/*
 * Builds a PrivateFolderCodeCommand that pairs a user name with a private folder code; the only
 * constructor fills both fields.
 */
package com.welravik.dto;

public class RequestPrivateFolderCodeCommand {
	private PrivateFolderCodeCommand privateFolderCodeCommand;
	
	/**
	 * Both values are set as given, with no check for a null or empty code.
	 */
	public RequestPrivateFolderCodeCommand(String userName, String privateFolderCode) {
		privateFolderCodeCommand = new PrivateFolderCodeCommand();
		privateFolderCodeCommand.setUserName(userName);
		privateFolderCodeCommand.setPrivateFolderCode(privateFolderCode);
	}

	public void setPrivateFolderCodeCommand(PrivateFolderCodeCommand privateFolderCodeCommand) {
		this.privateFolderCodeCommand = privateFolderCodeCommand;
	}

	public PrivateFolderCodeCommand getPrivateFolderCodeCommand() {
		return privateFolderCodeCommand;
	}
}
