/*
 * Builds the JSON body for a document search: one documentSearchQuery holding a SearchCriteria
 * filled from the constructor's arguments. Jackson annotations set the property name, order and
 * null handling. JSON properties with no matching field are collected into a map on read and
 * written back out as top-level properties.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

/**
 * With NON_NULL inclusion, null-valued properties are left out of the output, so a null
 * documentSearchQuery is omitted rather than written as null.
 */
@JsonPropertyOrder({
    "documentSearchQuery"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestSearchAll {

	// Holds properties that no field maps to. The any-setter fills it during deserialization, and
	// the any-getter writes each entry next to documentSearchQuery. It starts empty.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    
    @JsonProperty("documentSearchQuery")
    private DocumentSearchQuery documentSearchQuery;
    
	// Every filter flag arrives as a String and is copied to the criteria unchanged, with no
	// parsing or validation.
	public RequestSearchAll(String userName, String searchText, String onlyWriteAbleDocument, String onlyVirtualDocument, String onlyReadAbleDocument,
			String onlyPhysicalDocument, String onlyHighSecure, String onlyDefaultSecure, String isContentSearch, String fetchThumbnails) {
		super();
		this.documentSearchQuery = new DocumentSearchQuery();
		SearchCriteria searchCriteria = new SearchCriteria();
		this.documentSearchQuery.setSearchCriteria(searchCriteria);
		searchCriteria.setUserName(userName);
		searchCriteria.setSearchText(searchText);
		searchCriteria.setOnlyWriteAbleDocuments(onlyWriteAbleDocument);
		searchCriteria.setOnlyVirtualDocuments(onlyVirtualDocument);
		searchCriteria.setOnlyReadableDocuments(onlyReadAbleDocument);
		searchCriteria.setOnlyPhysicalDocuments(onlyPhysicalDocument);
		searchCriteria.setOnlyHighSecure(onlyHighSecure);
		searchCriteria.setOnlyDefaultSecure(onlyDefaultSecure);
		searchCriteria.setIsContentSearch(isContentSearch);
		searchCriteria.setFetchThumbNails(fetchThumbnails);
	}

	@JsonProperty("documentSearchQuery")
    public DocumentSearchQuery getDocumentSearchQuery() {
        return documentSearchQuery;
    }

    @JsonProperty("documentSearchQuery")
    public void setDocumentSearchQuery(DocumentSearchQuery documentSearchQuery) {
        this.documentSearchQuery = documentSearchQuery;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
	
}
