/*
 * Pairs one SearchResultMetadata with a list of SearchResultDocumants for JSON, writing the
 * metadata first. The metadata is null until set and is left out of output while null. The
 * document list starts empty, so it is written as an empty array by default. Unknown incoming keys
 * are kept in additionalProperties and emitted again on output.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder({
    "searchResultMetadata",
    "searchResultDocuments"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SearchResult
{

    @JsonProperty("searchResultMetadata")
    private SearchResultMetadata searchResultMetadata;
    // Each element is itself a wrapper holding its own list under the same key, so the JSON nests
    // as searchResultDocuments: [ { searchResultDocuments: [ ... ] } ].
    @JsonProperty("searchResultDocuments")
    private List<SearchResultDocumants> searchResultDocuments = new ArrayList<SearchResultDocumants>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("searchResultMetadata")
    public SearchResultMetadata getSearchResultMetadata() {
        return searchResultMetadata;
    }

    @JsonProperty("searchResultMetadata")
    public void setSearchResultMetadata(SearchResultMetadata searchResultMetadata) {
        this.searchResultMetadata = searchResultMetadata;
    }

    // Returns the live list, so appending to it changes this result directly.
    @JsonProperty("searchResultDocuments")
    public List<SearchResultDocumants> getSearchResultDocuments() {
        return searchResultDocuments;
    }

    @JsonProperty("searchResultDocuments")
    public void setSearchResultDocuments(List<SearchResultDocumants> searchResultDocuments) {
        this.searchResultDocuments = searchResultDocuments;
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
