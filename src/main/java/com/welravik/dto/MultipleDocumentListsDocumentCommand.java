/*
 * Carries a clip change for one document and user: clip names to add and clip ids to remove, plus
 * a privateFolderCode.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class MultipleDocumentListsDocumentCommand {

	private String userName;
	private String documentId;
	private String privateFolderCode;
	/**
	 * Both lists start empty and the getters return the stored lists, so callers may append in
	 * place; an empty list means nothing to add or remove.
	 */
	private List<String> addClipNames=new ArrayList<>();
	private List<String> removeClipIds=new ArrayList<>();

	public List<String> getAddClipNames() {
		return addClipNames;
	}

	public void setAddClipNames(List<String> addClipNames) {
		this.addClipNames = addClipNames;
	}

	public List<String> getRemoveClipIds() {
		return removeClipIds;
	}

	public void setRemoveClipIds(List<String> removeClipIds) {
		this.removeClipIds = removeClipIds;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

	public String getPrivateFolderCode() {
		return privateFolderCode;
	}
}
