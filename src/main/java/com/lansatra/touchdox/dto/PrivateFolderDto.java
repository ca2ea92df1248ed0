/*
 * Holds a result flag, a status text and a list of DocumentDto, read and written as JSON through
 * getters and setters. A null status or list is left out.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import com.welravik.dto.DocumentDto;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The user's private folder: whether the code was right, and its documents.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PrivateFolderDto {

	/**
	 * This is a primitive boolean, so it is always present and reads false when never set.
	 */
	@JsonProperty("result")
	private boolean result;
	@JsonProperty("status")
	private String status;
	@JsonProperty("documentDtos")
	private List<DocumentDto> documentDtos;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<DocumentDto> getDocumentDtos() {
		return documentDtos;
	}

	public void setDocumentDtos(List<DocumentDto> documentDtos) {
		this.documentDtos = documentDtos;
	}
}
