/*
 * Builds a DecryptDocumentCommand through four constructors that set different subsets of its
 * fields. They take a physical id with an optional folder code and common room, the same plus a
 * download source, a numeric document id with a delegated alert id, or the widest form, which adds
 * the container, the uncategorised-bin flag and the nominee primary user.
 */
package com.welravik.dto;

public class RequestDecryptDocument {

	public RequestDecryptDocument(String userName, String physicalDocumentId, String privateFolderCode,
			Long commonRoomId) {
		decryptDocumentCommand.setUserName(userName);
		decryptDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
		// A null or empty folder code is skipped, not set, so both "" and null leave the command's
		// own value unchanged.
		if (privateFolderCode != null && privateFolderCode.length() > 0)
			decryptDocumentCommand.setPrivateFolderCode(privateFolderCode);
		decryptDocumentCommand.setCommonRoomId(commonRoomId);
	}

	public RequestDecryptDocument(String userName, String physicalDocumentId, String privateFolderCode,
			Long commonRoomId, String downloadDocumentSource) {
		decryptDocumentCommand.setUserName(userName);
		decryptDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
		decryptDocumentCommand.setDownloadDocumentSource(downloadDocumentSource);
		if (privateFolderCode != null && privateFolderCode.length() > 0)
			decryptDocumentCommand.setPrivateFolderCode(privateFolderCode);
		decryptDocumentCommand.setCommonRoomId(commonRoomId);
	}
	
	/**
	 * This form identifies the document by its numeric id instead of the physical id, and sets no
	 * folder code or common room.
	 */
	public RequestDecryptDocument(String userName, Long documentId, Long delegatedAlertId, String downloadDocumentSource) {
		decryptDocumentCommand.setUserName(userName);
		decryptDocumentCommand.setDocumentId(documentId);
		decryptDocumentCommand.setDelegatedAlertId(delegatedAlertId);
		decryptDocumentCommand.setDownloadDocumentSource(downloadDocumentSource);
	}

	public RequestDecryptDocument(String userName, String physicalDocumentId, String privateFolderCode,
			Long commonRoomId, Long containerId, Boolean uncategorisedBin, String nomineePrimaryUserName, String downloadDocumentSource) {
	    decryptDocumentCommand.setUserName(userName);
	    decryptDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
	    decryptDocumentCommand.setNomineePrimaryUserName(nomineePrimaryUserName);
	    decryptDocumentCommand.setDownloadDocumentSource(downloadDocumentSource);
	    decryptDocumentCommand.setContainerId(containerId);
	    decryptDocumentCommand.setUncategorisedBin(uncategorisedBin);
		if (privateFolderCode != null && privateFolderCode.length() > 0)
			decryptDocumentCommand.setPrivateFolderCode(privateFolderCode);
		decryptDocumentCommand.setCommonRoomId(commonRoomId);
	}

	/**
	 * Field initializers run before any constructor body, so this command exists when the
	 * constructors above use it, even though it is declared after them.
	 */
	private DecryptDocumentCommand decryptDocumentCommand = new DecryptDocumentCommand();

	public DecryptDocumentCommand getDecryptDocumentCommand() {
		return decryptDocumentCommand;
	}

	public void setDecryptDocumentCommand(DecryptDocumentCommand decryptDocumentCommand) {
		this.decryptDocumentCommand = decryptDocumentCommand;
	}

}
