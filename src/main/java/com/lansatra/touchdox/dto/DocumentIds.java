/*
 * Wraps a list of string ids as a JSON object with a single documentIds key. The setter keeps the
 * given list itself, and a null list yields an empty object.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Ids of documents.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DocumentIds {

	@JsonProperty("documentIds")
	private List<String> documentIds;

	public List<String> getDocumentIds() {
		return documentIds;
	}

	public void setDocumentIds(List<String> documentIds) {
		this.documentIds = documentIds;
	}
}
