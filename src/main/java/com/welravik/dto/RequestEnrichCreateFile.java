/*
 * Builds a file creation request whose single CreateFileCommand comes from that class's own
 * three-argument constructor, taking username, file name and file type in that order.
 */
package com.welravik.dto;

public class RequestEnrichCreateFile {

	private CreateFileCommand createFileCommand;

	public RequestEnrichCreateFile(String username, String filename,
			String filetype) {

		createFileCommand = new CreateFileCommand(username, filename, filetype);

	}

	public CreateFileCommand getCreateFileCommand() {
		return createFileCommand;
	}

	public void setCreateFileCommand(CreateFileCommand createFileCommand) {
		this.createFileCommand = createFileCommand;
	}

}
