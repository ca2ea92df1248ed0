/*
 * Builds a CopyDocumentFromShareRoom command naming the user, the common room and the document to
 * copy, and the destination container, uncategorized bin and clip ids.
 */
package com.welravik.dto;

public class RequestCopySharedDocument {

	public RequestCopySharedDocument() {
		super();
	}

	public RequestCopySharedDocument(String userName, Long commonRoomId, Long documentId,
			Long destinationContainerId, Long uncategorizedBinId, Long clipId) {
		this.copyDocumentsCommand = new CopyDocumentFromShareRoom();
		this.copyDocumentsCommand.setUserName(userName);
		this.copyDocumentsCommand.setCommonRoomId(commonRoomId);
		this.copyDocumentsCommand.setDocumentId(documentId);
		this.copyDocumentsCommand.setDestinationContainerId(destinationContainerId);
		this.copyDocumentsCommand.setUncategorizedBinId(uncategorizedBinId);
		this.copyDocumentsCommand.setClipId(clipId);
	}

	/**
	 * There is no accessor. Only the argument constructor sets this field, and it is null after
	 * the no-argument constructor.
	 */
	private CopyDocumentFromShareRoom copyDocumentsCommand;

}
