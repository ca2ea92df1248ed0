/*
 * Write-only JSON payload naming a document by two ids, with its tags as one string and a private
 * folder code. Every field is a String, so any the caller never sets is omitted from the JSON.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sets the tags (comma separated) of a document.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddTagsToDocumentCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("documentId")
	private String documentId;
	@JsonProperty("physicalDocumentUid")
	private String physicalDocumentUid;
	/**
	 * All tags travel in this one string. The class neither splits nor checks it, so the caller
	 * builds the separator format.
	 */
	@JsonProperty("tags")
	private String tags;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setPhysicalDocumentUid(String physicalDocumentUid) {
		this.physicalDocumentUid = physicalDocumentUid;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
}
