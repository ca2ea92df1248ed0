/*
 * Builds a download request around one DownloadDocumentCommand. The two constructors differ only
 * in which id field they fill: the physical id or the document id.
 */
package com.welravik.dto;

public class RequestDownloadDocument {

	private DownloadDocumentCommand downloadDocumentCommand;

	/**
	 * Sets only the physical document id; this constructor never touches the document id field.
	 */
	public RequestDownloadDocument(String decryptFile, Long physicalDocumentId)
	{
		downloadDocumentCommand = new DownloadDocumentCommand();
		downloadDocumentCommand.setDecryptFile(decryptFile);
		downloadDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
	}
	
	// docFlag only selects this overload, which sends the id as a document id
	public RequestDownloadDocument(String decryptFile, Long documentId, String docFlag)
	{
		downloadDocumentCommand = new DownloadDocumentCommand();
		downloadDocumentCommand.setDecryptFile(decryptFile);
		// Here only the document id is set, and the physical id is left untouched.
		downloadDocumentCommand.setDocumentId(documentId);
	}
	
	public DownloadDocumentCommand getDownloadDocumentCommand() {
		return downloadDocumentCommand;
	}

	public void setDownloadDocumentCommand(
			DownloadDocumentCommand downloadDocumentCommand) {
		this.downloadDocumentCommand = downloadDocumentCommand;
	}
}
