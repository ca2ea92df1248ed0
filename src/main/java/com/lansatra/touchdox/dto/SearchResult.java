/*
 * Wraps one search response: a metadata object plus a list of SearchResultDocumants, each of which
 * holds its own inner list under the same key name. The JSON therefore nests as
 * searchResultDocuments holding objects that each have their own searchResultDocuments array. The
 * outer list starts empty, so a result built without documents still writes an empty array rather
 * than omitting the key. Keys that match no field are kept in a map and written back.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.SearchResultMetadata;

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
  "searchResultMetadata",
  "searchResultDocuments"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SearchResult {

  @JsonProperty("searchResultMetadata")
  private SearchResultMetadata searchResultMetadata;
  // If the setter stores null here, the NON_NULL rule drops the key entirely, unlike the empty
  // default, which is written as [].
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

  @JsonProperty("searchResultDocuments")
  public List<SearchResultDocumants> getSearchResultDocuments() {
    return searchResultDocuments;
  }

  // Keeps the caller's list by reference, so later changes to that list show up in this result.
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
