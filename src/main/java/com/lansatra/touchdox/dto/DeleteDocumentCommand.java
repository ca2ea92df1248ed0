/*
 * Write-only JSON payload with a user name, a nested DocumentUids object and a private folder
 * code. Each is set separately and omitted from the JSON while null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Moves documents to the recycle bin.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeleteDocumentCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("documentUids")
	private DocumentUids documentUids;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDocumentUids(DocumentUids documentUids) {
		this.documentUids = documentUids;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
}
