/*
 * Wraps a UserDocumentWithMasterBinDto under userDocumentWithMasterBinDto, plus a map of extra
 * top-level JSON keys that are captured on read and emitted on write.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
    "userDocumentWithMasterBinDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseDocumentsAndFolders {
    // Declared ahead of the named property, but field order does not set the JSON order.
    // JsonPropertyOrder sets it, and any-getter entries are written after the named property.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("userDocumentWithMasterBinDto")
    private UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = new UserDocumentWithMasterBinDto();

    @JsonProperty("userDocumentWithMasterBinDto")
    public UserDocumentWithMasterBinDto getUserDocumentWithMasterBinDto() {
        return userDocumentWithMasterBinDto;
    }

    @JsonProperty("userDocumentWithMasterBinDto")
    public void setUserDocumentWithMasterBinDto(UserDocumentWithMasterBinDto userDocumentWithMasterBinDto) {
        this.userDocumentWithMasterBinDto = userDocumentWithMasterBinDto;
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
