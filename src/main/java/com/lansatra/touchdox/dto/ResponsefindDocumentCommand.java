/*
 * Holds a list of DocumentDto under the key "documentDto", together with a map of unmatched
 * top-level keys. The list starts empty, so the key is written as an empty array when no documents
 * were added.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DocumentDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Container For documentDto
 * 
 * 
 */
@JsonPropertyOrder({
	"documentDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponsefindDocumentCommand {

	/**
	 * Container For documentDto
	 * 
	 */
	@JsonProperty("documentDto")
	private List<DocumentDto> documentDto = new ArrayList<DocumentDto>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Container For documentDto
	 * 
	 */
	@JsonProperty("documentDto")
	public void setDocumentDto(List<DocumentDto> documentDto) {
		// Keeps the given list itself rather than a copy, so later changes to it by the caller
		// show in the output; null removes the key.
		this.documentDto = documentDto;
	}

	/**
	 * Container For documentDto
	 * 
	 */
	@JsonProperty("documentDto")
	public List<DocumentDto> getDocumentDto() {
		// Returns the live list, so callers can add documents to it directly without calling the
		// setter.
		return documentDto;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// Collects each unmatched key while reading; a duplicate key overwrites the earlier value.
		this.additionalProperties.put(name, value);
	}

}
