/*
 * Pairs a boxed document id with a list of tag strings; the list is not created here, so it stays
 * null until setTagList is called.
 */
package com.welravik.dto;

import java.util.List;

/**
 * The tags to add to one document.
 */
public class AddTagToDocument {

	private Long documentId;
	private List<String> tagList;

	public Long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(Long documentId) {
		this.documentId = documentId;
	}

	public List<String> getTagList() {
		return tagList;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}
}
