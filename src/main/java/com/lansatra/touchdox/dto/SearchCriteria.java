/*
 * Carries the options of a document search as a JSON object, bound with Jackson 1.x annotations.
 * Every field is a String, including the on/off style switches, so whatever text the caller sends
 * is kept verbatim and any reading of it as true or false is left to the code that consumes this
 * object. Fields left null are omitted on output because of the NON_NULL rule, and the listed
 * order fixes how present fields are written. JSON keys that match no field are gathered into a
 * map and written back out with the named ones.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
  "userName",
  "searchText",
  "onlyHighSecure",
  "onlyPhysicalDocuments",
  "onlyReadableDocuments",
  "onlyVirtualDocuments",
  "onlyWriteAbleDocuments",
  "onlyDefaultSecure",
  "isContentSearch",
  "fetchThumbNails"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SearchCriteria {

  @JsonProperty("userName")
  private String userName;
  @JsonProperty("searchText")
  private String searchText;
  // Stored as text rather than as a boolean, so a value such as "true" or "yes" is kept exactly as
  // sent. Leaving it unset gives null, not false, and null fields are left out of the JSON. The
  // same holds for the other only-, isContentSearch and fetchThumbNails switches.
  @JsonProperty("onlyHighSecure")
  private String onlyHighSecure;
  @JsonProperty("onlyPhysicalDocuments")
  private String onlyPhysicalDocuments;
  @JsonProperty("onlyReadableDocuments")
  private String onlyReadableDocuments;
  @JsonProperty("onlyVirtualDocuments")
  private String onlyVirtualDocuments;
  @JsonProperty("onlyWriteAbleDocuments")
  private String onlyWriteAbleDocuments;
  @JsonProperty("onlyDefaultSecure")
  private String onlyDefaultSecure;
  @JsonProperty("isContentSearch")
  private String isContentSearch;
  @JsonProperty("fetchThumbNails")
  private String fetchThumbNails;
  // Catch-all for keys with no matching field, starting empty. For example, a request
  // {"userName":"u","pageSize":10} stores "pageSize" mapped to 10 here, and it is written back out
  // as a top-level key when the object is serialized.
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  @JsonProperty("userName")
  public String getUserName() {
    return userName;
  }

  @JsonProperty("userName")
  public void setUserName(String userName) {
    this.userName = userName;
  }

  @JsonProperty("searchText")
  public String getSearchText() {
    return searchText;
  }

  @JsonProperty("searchText")
  public void setSearchText(String searchText) {
    this.searchText = searchText;
  }

  @JsonProperty("onlyHighSecure")
  public String getOnlyHighSecure() {
    return onlyHighSecure;
  }

  @JsonProperty("onlyHighSecure")
  public void setOnlyHighSecure(String onlyHighSecure) {
    this.onlyHighSecure = onlyHighSecure;
  }

  @JsonProperty("onlyPhysicalDocuments")
  public String getOnlyPhysicalDocuments() {
    return onlyPhysicalDocuments;
  }

  @JsonProperty("onlyPhysicalDocuments")
  public void setOnlyPhysicalDocuments(String onlyPhysicalDocuments) {
    this.onlyPhysicalDocuments = onlyPhysicalDocuments;
  }

  @JsonProperty("onlyReadableDocuments")
  public String getOnlyReadableDocuments() {
    return onlyReadableDocuments;
  }

  @JsonProperty("onlyReadableDocuments")
  public void setOnlyReadableDocuments(String onlyReadableDocuments) {
    this.onlyReadableDocuments = onlyReadableDocuments;
  }

  @JsonProperty("onlyVirtualDocuments")
  public String getOnlyVirtualDocuments() {
    return onlyVirtualDocuments;
  }

  @JsonProperty("onlyVirtualDocuments")
  public void setOnlyVirtualDocuments(String onlyVirtualDocuments) {
    this.onlyVirtualDocuments = onlyVirtualDocuments;
  }

  @JsonProperty("onlyWriteAbleDocuments")
  public String getOnlyWriteAbleDocuments() {
    return onlyWriteAbleDocuments;
  }

  @JsonProperty("onlyWriteAbleDocuments")
  public void setOnlyWriteAbleDocuments(String onlyWriteAbleDocuments) {
    this.onlyWriteAbleDocuments = onlyWriteAbleDocuments;
  }

  @JsonProperty("onlyDefaultSecure")
  public String getOnlyDefaultSecure() {
    return onlyDefaultSecure;
  }

  @JsonProperty("onlyDefaultSecure")
  public void setOnlyDefaultSecure(String onlyDefaultSecure) {
    this.onlyDefaultSecure = onlyDefaultSecure;
  }

  @JsonProperty("isContentSearch")
  public String getIsContentSearch() {
    return isContentSearch;
  }

  @JsonProperty("isContentSearch")
  public void setIsContentSearch(String isContentSearch) {
    this.isContentSearch = isContentSearch;
  }

  @JsonProperty("fetchThumbNails")
  public String getFetchThumbNails() {
    return fetchThumbNails;
  }

  @JsonProperty("fetchThumbNails")
  public void setFetchThumbNails(String fetchThumbNails) {
    this.fetchThumbNails = fetchThumbNails;
  }

  // Returns the live map, not a copy, so entries a caller adds through it are also serialized as
  // top-level keys.
  @JsonAnyGetter
  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  // Called once for each unrecognised key while JSON is read. A key that appears twice keeps only
  // its last value, because this is a plain map put.
  @JsonAnySetter
  public void setAdditionalProperties(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

}
