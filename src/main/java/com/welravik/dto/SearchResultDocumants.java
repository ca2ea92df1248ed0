/*
 * Holds a list of SearchResultDocumants_ entries under the key searchResultDocuments, the same key
 * the enclosing SearchResult uses for its list of these wrappers. Both constructors leave an empty
 * list in place. Extra keys pass through additionalProperties by way of the any-setter and
 * any-getter.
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
    "searchResultDocuments"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SearchResultDocumants{

    // Starts empty, so under the NON_NULL rule a new instance serialises as
    // "searchResultDocuments": [] rather than dropping the key.
    @JsonProperty("searchResultDocuments")
    private List<SearchResultDocumants_> searchResultDocuments = new ArrayList<SearchResultDocumants_>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Jackson uses this no-argument constructor when reading JSON; the field initialiser has
    // already created the empty list.
    public SearchResultDocumants(){
    	
    }
    public SearchResultDocumants(String searchterm){
    	searchResultDocuments = new ArrayList<SearchResultDocumants_>();
    }
    
    @JsonProperty("searchResultDocuments")
    public List<SearchResultDocumants_> getSearchResultDocuments() {
        return searchResultDocuments;
    }

    @JsonProperty("searchResultDocuments")
    public void setSearchResultDocuments(List<SearchResultDocumants_> searchResultDocuments) {
        this.searchResultDocuments = searchResultDocuments;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each key other than searchResultDocuments, and a later duplicate
    // replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
