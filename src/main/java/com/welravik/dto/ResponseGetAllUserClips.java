/*
 * Holds a CollectionOfUserClips under collectionOfUserClips, with a map for extra top-level keys.
 * The two constructors differ in whether the collection starts null or empty.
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
    "collectionOfUserClips"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetAllUserClips {

    private Map<String, Object> additionalProperties = new HashMap();
    @JsonProperty("collectionOfUserClips")
    private CollectionOfUserClips collectionOfUserClips;

    // Leaves the collection null, so it is left out of the output under NON_NULL until a setter
    // call.
    public ResponseGetAllUserClips() {
    }

    // Creates an empty CollectionOfUserClips up front, so callers can fill it directly and the key
    // appears in the output.
    public ResponseGetAllUserClips(String user) {
        collectionOfUserClips = new CollectionOfUserClips();
    }

    @JsonProperty("collectionOfUserClips")
    public CollectionOfUserClips getCollectionOfUserClips() {
        return collectionOfUserClips;
    }

    @JsonProperty("collectionOfUserClips")
    public void setCollectionOfUserClips(CollectionOfUserClips collectionOfUserClips) {
        this.collectionOfUserClips = collectionOfUserClips;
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
