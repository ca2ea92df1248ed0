/*
 * Turns one tag and a list of numeric document id strings into an AddTagsToDocumentCommandList,
 * with one AddTagToDocument entry per id, each holding its own one-element tag list.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestAddTagsToDocumentCommandList {

	/**
	 * Leaves the wrapped list null, because only the argument constructor builds it.
	 */
	public RequestAddTagsToDocumentCommandList() {

	}

	public RequestAddTagsToDocumentCommandList(String userName, String tag, List<String> documentIds,
			String privateFolderCode) {
		this.addTagsToDocumentCommandList = new AddTagsToDocumentCommandList();
		addTagsToDocumentCommandList.setUserName(userName);
		addTagsToDocumentCommandList.setPrivateFolderCode(privateFolderCode);
		List<AddTagToDocument> addTagToDocumentList = new ArrayList<AddTagToDocument>();
		for (String docId : documentIds) {
			AddTagToDocument addTagToDocument = new AddTagToDocument();
			// Long.valueOf throws NumberFormatException on a non-numeric id: "12" becomes 12L, but
			// "12a" ends the constructor.
			addTagToDocument.setDocumentId(Long.valueOf(docId));
			List<String> tagList = new ArrayList<String>();
			tagList.add(tag);
			addTagToDocument.setTagList(tagList);
			addTagToDocumentList.add(addTagToDocument);
		}
		// Entries are appended to the list that a new AddTagsToDocumentCommandList already holds.
		// For example, ids ["12","40"] with tag "tax" add two entries in input order.
		this.addTagsToDocumentCommandList.getAddTagsToDocCommands().getAddTagsToDocCommands()
				.addAll(addTagToDocumentList);
	}

	private AddTagsToDocumentCommandList addTagsToDocumentCommandList;

	public AddTagsToDocumentCommandList getAddTagsToDocumentCommandList() {
		return addTagsToDocumentCommandList;
	}

	public void setAddTagsToDocumentCommandList(AddTagsToDocumentCommandList addTagsToDocumentCommandList) {
		this.addTagsToDocumentCommandList = addTagsToDocumentCommandList;
	}

}
