/*
 * A JSON wrapper with one key, holding a list of document entries, plus a catch-all map for any
 * other keys. By Java's import rules, the SearchResultDocumants_ named here is the imported class.
 * It takes precedence over the class of the same name in this package.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
  "searchResultDocuments"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SearchResultDocumants {

  @JsonProperty("searchResultDocuments")
  private List<SearchResultDocumants_> searchResultDocuments = new ArrayList<SearchResultDocumants_>();
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();
  // The no-argument constructor lets Jackson create instances while reading JSON.
  public SearchResultDocumants() {
  }
  // The argument is never read. This leaves the object in the same state as the no-argument
  // constructor: a fresh, empty list.
  public SearchResultDocumants(String noItemPresent) {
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

  @JsonAnySetter
  public void setAdditionalProperties(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

}
