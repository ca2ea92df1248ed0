/*
 * Carries one document's clip changes as a JSON request body. Callers fill it through the setters,
 * and Jackson 1 reads the private fields by their @JsonProperty names, since the class has no
 * getters. NON_NULL leaves unset fields out of the JSON, so a request can carry only the clips to
 * add, only the clips to remove, or both.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Adds a document to clips by name and takes it out of others by id.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdateDocumentClipsCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("documentId")
	private String documentId;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;
	@JsonProperty("addClipNames")
	private AddClipNames addClipNames;
	@JsonProperty("removeClipIds")
	private RemoveClipIds removeClipIds;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

	public void setAddClipNames(AddClipNames addClipNames) {
		this.addClipNames = addClipNames;
	}

	public void setRemoveClipIds(RemoveClipIds removeClipIds) {
		this.removeClipIds = removeClipIds;
	}
}
