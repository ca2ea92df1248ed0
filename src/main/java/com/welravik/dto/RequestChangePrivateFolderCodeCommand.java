/*
 * Wraps a ChangePrivateFolderCodeCommand. The constructor takes the old code, then the new code,
 * then the user name, and copies each onto a command created with the field, so swapped arguments
 * would quietly exchange the old and new codes.
 */
package com.welravik.dto;

public class RequestChangePrivateFolderCodeCommand {

	private ChangePrivateFolderCodeCommand changePrivateFolderCodeCommand = new ChangePrivateFolderCodeCommand();

	public RequestChangePrivateFolderCodeCommand(String oldPrivateFolderCode, String newPrivateFolderCode,
			String userName) {
		changePrivateFolderCodeCommand.setOldPrivateFolderCode(oldPrivateFolderCode);
		changePrivateFolderCodeCommand.setNewPrivateFolderCode(newPrivateFolderCode);
		changePrivateFolderCodeCommand.setUserName(userName);
	}

	public ChangePrivateFolderCodeCommand getChangePrivateFolderCodeCommand() {
		return changePrivateFolderCodeCommand;
	}

	public void setChangePrivateFolderCodeCommand(ChangePrivateFolderCodeCommand changePrivateFolderCodeCommand) {
		this.changePrivateFolderCodeCommand = changePrivateFolderCodeCommand;
	}
}
