/*
 * Holds a CollectionOfCoordinate under the key collectionOfCoordinate. On read, keys other than
 * that one land in the additional-properties map; on write, they are emitted after it as sibling
 * fields.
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
    "collectionOfCoordinate"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchPhysicalCoordinates {

    // Null by default; with NON_NULL inclusion, an unset collection produces no
    // collectionOfCoordinate key in the JSON.
    @JsonProperty("collectionOfCoordinate")
    private CollectionOfCoordinate collectionOfCoordinate;
    private Map<String, Object> additionalProperties = new HashMap();

    @JsonProperty("collectionOfCoordinate")
    public CollectionOfCoordinate getCollectionOfCoordinate() {
        return collectionOfCoordinate;
    }

    @JsonProperty("collectionOfCoordinate")
    public void setCollectionOfCoordinate(CollectionOfCoordinate collectionOfCoordinate) {
        this.collectionOfCoordinate = collectionOfCoordinate;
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
