/*
 * Write-only JSON payload of a user name, an id and a private folder code, all strings set
 * separately. The id is a String here rather than a number, and unset fields are dropped.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Removes a location from a document.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeleteDocumentCoordinateCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("id")
	private String id;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
}
