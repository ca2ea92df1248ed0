/*
 * Carries the data for a rename request on one document: its numeric id, a document name, a
 * physical document uid, a user name and a private folder code. Jackson binds each field to the
 * key of the same name. Unlike the wrappers beside it, this class keeps no map for unmatched keys.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_DEFAULT drops every field still equal to its default. A documentId of 0 is therefore omitted
 * along with null strings, while a documentId of 42 is written.
 */
@JsonPropertyOrder({
    "documentId",
    "documentName",
    "physicalDocumentUid",
    "userName",
    "privateFolderCode"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_DEFAULT)
public class RenameDocumentCommand {
	
	// Primitive long, so when the key is absent on input this stays 0, which NON_DEFAULT then
	// leaves out on output again.
	@JsonProperty("documentId")
	private long documentId;
	@JsonProperty("documentName")
	private String documentName;
	
	@JsonProperty("physicalDocumentUid")
	private String physicalDocumentUid;
	
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;
	@JsonProperty("userName")
	private String userName;
	
	

	


	@JsonProperty("documentId")
	public long getDocumentId() {
		return documentId;
	}

	@JsonProperty("documentId")
	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	@JsonProperty("documentName")
	public String getDocumentName() {
		return documentName;
	}

	@JsonProperty("documentName")
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}
	
	@JsonProperty("physicalDocumentUid")
	public String getPhysicalDocumentUid() {
		return physicalDocumentUid;
	}

	@JsonProperty("physicalDocumentUid")
	public void setPhysicalDocumentUid(String physicalDocumentUid) {
		this.physicalDocumentUid = physicalDocumentUid;
	}











	@JsonProperty("userName")
	public String getUserName() {
		return userName;
	}

	@JsonProperty("userName")
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	// Declaring the setter before the getter has no effect on output; privateFolderCode is written
	// last because of @JsonPropertyOrder.
	@JsonProperty("privateFolderCode")
	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

	@JsonProperty("privateFolderCode")
	public String getPrivateFolderCode() {
		return privateFolderCode;
	}
	
	
}
