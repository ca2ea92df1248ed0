/*
 * Holds a document id, a tag name and an action type, mapped to JSON through getters and setters.
 * Null strings are omitted when writing.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A tag of a document, changed on the server since the last fetch.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TagDto {

	/**
	 * This is a primitive long, so it is always written and reads 0 when never set.
	 */
	@JsonProperty("documentId")
	private long documentId;
	@JsonProperty("name")
	private String name;
	@JsonProperty("actionType")
	private String actionType;

	public long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
