/*
 * Wraps an AddTagsToDocumentCommand for tagging one document. The command is created along with
 * the field, so the constructor only copies its five arguments onto it, and the getter returns
 * null only after the setter is given null.
 */
package com.welravik.dto;

public class RequestAddTagsToDocument {

	private AddTagsToDocumentCommand addTagsToDocumentCommand = new AddTagsToDocumentCommand();

	public RequestAddTagsToDocument(String userName, String physicalDocumentUid, String documentId, String tags,
			String privateFolderCode) {
		addTagsToDocumentCommand.setUserName(userName);
		addTagsToDocumentCommand.setPhysicalDocumentUid(physicalDocumentUid);
		addTagsToDocumentCommand.setDocumentId(documentId);
		addTagsToDocumentCommand.setTags(tags);
		addTagsToDocumentCommand.setPrivateFolderCode(privateFolderCode);
	}

	public AddTagsToDocumentCommand getAddTagsToDocumentCommand() {
		return addTagsToDocumentCommand;
	}

	public void setAddTagsToDocumentCommand(AddTagsToDocumentCommand addTagsToDocumentCommand) {
		this.addTagsToDocumentCommand = addTagsToDocumentCommand;
	}

}
