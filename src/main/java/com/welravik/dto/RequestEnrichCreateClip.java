/*
 * Builds a clip creation request holding one CreateClipCommand filled with the username and clip
 * name.
 */
package com.welravik.dto;

public class RequestEnrichCreateClip {

	private CreateClipCommand createClipCommand;

	/**
	 * Both values are set as given, with no checks.
	 */
	public RequestEnrichCreateClip(String username, String clipname) {

		createClipCommand = new CreateClipCommand();

		createClipCommand.setUserName(username);

		createClipCommand.setClipName(clipname);
	}

	public CreateClipCommand getCreateClipCommand() {
		return createClipCommand;
	}

	public void setCreateClipCommand(CreateClipCommand createClipCommand) {
		this.createClipCommand = createClipCommand;
	}

}
