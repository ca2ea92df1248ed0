/*
 * Builds a DecryptDocumentCommand for a document reached through a ping, holding the user,
 * physical document id, ping id and download source, and sets no folder code or common room.
 */
package com.welravik.dto;

public class RequestDecryptPingDocument {

	public RequestDecryptPingDocument(String userName, String physicalDocumentId, Long pingId,
			String downloadDocumentSource) {
		decryptDocumentCommand.setUserName(userName);
		decryptDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
		decryptDocumentCommand.setDownloadDocumentSource(downloadDocumentSource);
		decryptDocumentCommand.setPingId(pingId);
	}

	/**
	 * The initializer runs before the constructor body, even though it comes later in the file.
	 */
	private DecryptDocumentCommand decryptDocumentCommand = new DecryptDocumentCommand();

	public DecryptDocumentCommand getDecryptDocumentCommand() {
		return decryptDocumentCommand;
	}

	public void setDecryptDocumentCommand(DecryptDocumentCommand decryptDocumentCommand) {
		this.decryptDocumentCommand = decryptDocumentCommand;
	}

}
