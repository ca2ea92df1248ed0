/*
 * Wraps a CollectionOfUserDocumentsDto from the touchdox dto package, serialized under the key
 * collectionOfUserDocumentsDto. Null properties are skipped on output. Keys without a matching
 * property are routed through the any-setter into a map, and the any-getter writes that map back
 * as top-level JSON fields.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CollectionOfUserDocumentsDto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
    "collectionOfUserDocumentsDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseCollectionOfUserDocumentsDto {

    @JsonProperty("collectionOfUserDocumentsDto")
    private CollectionOfUserDocumentsDto collectionOfUserDocumentsDto;
    private Map<String, Object> additionalProperties = new HashMap();

    @JsonProperty("collectionOfUserDocumentsDto")
    public CollectionOfUserDocumentsDto getCollectionOfUserDocumentsDto() {
        return collectionOfUserDocumentsDto;
    }

    @JsonProperty("collectionOfUserDocumentsDto")
    public void setCollectionOfUserDocumentsDto(CollectionOfUserDocumentsDto collectionOfUserDocumentsDto) {
        this.collectionOfUserDocumentsDto = collectionOfUserDocumentsDto;
    }

    // Returns the live map rather than a copy, so entries a caller adds here appear in the next
    // serialization after the named property.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
