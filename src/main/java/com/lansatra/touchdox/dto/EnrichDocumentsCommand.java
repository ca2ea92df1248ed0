/*
 * Carries a user name and a DocumentDtosWrapper2 for a JSON request. Only setters exist, so
 * Jackson writes both fields through their annotations and leaves out any field that is still
 * null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Updates the metadata of documents.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EnrichDocumentsCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("documentDtos")
	private DocumentDtosWrapper2 documentDtos;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDocumentDtos(DocumentDtosWrapper2 documentDtos) {
		this.documentDtos = documentDtos;
	}
}
