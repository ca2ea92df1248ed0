/*
 * Builds a query for the upload status of physical documents, passing a username and a list of
 * document ids straight to a DocUploadStatusCommand.
 */
package com.welravik.dto;

import java.util.List;

public class RequestDocUploadStatusCommand {
	
	private DocUploadStatusCommand docUploadStatusCommand;
	
	/**
	 * The no-arg form leaves the command null until it is set later.
	 */
	public RequestDocUploadStatusCommand()
	{}
	
	public RequestDocUploadStatusCommand(String username, List<Long> docIds) {
		
		docUploadStatusCommand = new DocUploadStatusCommand();
		
		docUploadStatusCommand.setUserName(username);
		
		// The list goes in with no null or empty check.
		docUploadStatusCommand.setPhysicalDocIds(docIds);
		
	}

	public DocUploadStatusCommand getDocUploadStatusCommand() {
		return docUploadStatusCommand;
	}

	public void setDocUploadStatusCommand(
			DocUploadStatusCommand docUploadStatusCommand) {
		this.docUploadStatusCommand = docUploadStatusCommand;
	}

	
}
