/*
 * Wraps a DeleteClipCommand for a single clip.
 */
package com.welravik.dto;

public class RequestDeleteClip {

	public RequestDeleteClip() {
		super();
	}

	public RequestDeleteClip(String userName, long clipId) {
		this.deleteClipCommand = new DeleteClipCommand();
		this.deleteClipCommand.setUserName(userName);
		// The numeric id is written as text, so 42 becomes "42", into the ClipIds object that the
		// new command already holds.
		this.deleteClipCommand.getClipIds().setClipIds(String.valueOf(clipId));
	}

	private DeleteClipCommand deleteClipCommand;

	public DeleteClipCommand getDeleteClipCommand() {
		return deleteClipCommand;
	}

	public void setDeleteClipCommand(DeleteClipCommand deleteClipCommand) {
		this.deleteClipCommand = deleteClipCommand;
	}

}
