/*
 * Builds an UpdateClipCommand that sets a new name on a clip, identified by a String clip id, for
 * a given user.
 */
package com.welravik.dto;

public class RequestUpdateClip {
	private UpdateClipCommand updateClipCommand;
	
	/**
	 * The clip id is a String here, unlike the note requests, which take a long clip id.
	 */
	public RequestUpdateClip(String userName, String clipName, String clipId) {
		this.updateClipCommand = new UpdateClipCommand();
		this.updateClipCommand.setUserName(userName);
		this.updateClipCommand.setClipName(clipName);
		this.updateClipCommand.setClipId(clipId);
	}
	
	public UpdateClipCommand getUpdateClipCommand() {
		return updateClipCommand;
	}

	public void setUpdateClipCommand(UpdateClipCommand updateClipCommand) {
		this.updateClipCommand = updateClipCommand;
	}
}
