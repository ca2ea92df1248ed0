/*
 * Holds one move request as write-only JSON. Callers set the fields, and Jackson 1 writes them
 * under their @JsonProperty names because no getters exist. Any field left null is omitted under
 * NON_NULL, so the body contains only the keys that were set; id and documentId are separate keys.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Moves a document to another location.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdateDocumentCoordinateCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("id")
	private String id;
	@JsonProperty("documentId")
	private String documentId;
	@JsonProperty("coordinateId")
	private String coordinateId;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setCoordinateId(String coordinateId) {
		this.coordinateId = coordinateId;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
}
