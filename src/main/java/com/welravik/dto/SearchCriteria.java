/*
 * Holds the inputs of a document search as JSON: a user name, the search text, six only* fields,
 * isContentSearch and fetchThumbNails. Every value is a String, including the ones that read like
 * switches, so this class neither parses nor checks them, and their meaning is left to whoever
 * reads the object. Properties left null are omitted on output, and the listed properties are
 * written in the declared order. Any incoming key not listed is caught by the any-setter and
 * written back out alongside them by the any-getter.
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
 * Fixes the output order: userName and searchText first, then the six only* fields, then
 * isContentSearch and fetchThumbNails. The order in which the fields are declared below does not
 * affect the output.
 */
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
public class SearchCriteria{

    // Sent under the same key the field is named by; a null value leaves the key out of the JSON
    // entirely.
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("searchText")
    private String searchText;
    // Each only* field is held as text, not as a boolean, so a value such as "yes" or "TRUE" is
    // stored unchanged and any interpretation happens outside this class.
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
    // The key must be exactly fetchThumbNails, with a capital N. Jackson matches names
    // case-sensitively by default, so an input key of fetchThumbnails would fall into
    // additionalProperties and leave this field null.
    @JsonProperty("fetchThumbNails")
    private String fetchThumbNails;
    // Collects every incoming key not named above. Because it is a HashMap, those extra keys can
    // come back out in any order.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // The getter and setter carry the same @JsonProperty name as the field, so reading and writing
    // both use one key even if a method is renamed.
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

    // Returns the live map, not a copy, so callers that add entries change what gets serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called by Jackson once for each unrecognised key. A repeated key overwrites the earlier
    // value, and a JSON null is stored as a null entry.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
