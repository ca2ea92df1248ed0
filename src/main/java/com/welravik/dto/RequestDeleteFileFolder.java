/*
 * Builds a file deletion request holding one DeleteFileCommand with the username and a single
 * container id.
 */
package com.welravik.dto;

public class RequestDeleteFileFolder {

	private DeleteFileCommand deleteFileCommand;

	/**
	 * Leaves the command null until the setter is called.
	 */
	public RequestDeleteFileFolder() {
	}

	public RequestDeleteFileFolder(String username, long containerId) {

		deleteFileCommand = new DeleteFileCommand();
		deleteFileCommand.setUserName(username);
		// Assumes getContainerIds() already returns an object; the long id becomes its decimal
		// text, so 42 becomes "42".
		deleteFileCommand.getContainerIds().setContainerIds(
				String.valueOf(containerId));

	}

	public DeleteFileCommand getDeleteFileCommand() {
		return deleteFileCommand;
	}

	public void setDeleteFileCommand(DeleteFileCommand deleteFileCommand) {
		this.deleteFileCommand = deleteFileCommand;
	}

}
