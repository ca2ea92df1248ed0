/*
 * Carries a CollectionOfAlertDto under collectionOfAlertDto. The any-setter stores unknown
 * top-level keys in a map, and the any-getter writes them back out after the named property.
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
    "collectionOfAlertDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFindAlertByTypeQuery {

    // Null by default; with NON_NULL inclusion, no collectionOfAlertDto key is written until one
    // is set.
    @JsonProperty("collectionOfAlertDto")
    private CollectionOfAlertDto collectionOfAlertDto;
    private Map<String, Object> additionalProperties = new HashMap();

    @JsonProperty("collectionOfAlertDto")
    public CollectionOfAlertDto getCollectionOfAlertDto() {
        return collectionOfAlertDto;
    }

    @JsonProperty("collectionOfAlertDto")
    public void setCollectionOfAlertDto(CollectionOfAlertDto collectionOfAlertDto) {
        this.collectionOfAlertDto = collectionOfAlertDto;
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
