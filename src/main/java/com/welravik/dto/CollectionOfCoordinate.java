/*
 * Wraps a list of PhysicalCoordinateDto objects as one JSON object under the key
 * physicalCoordinateDtos, for Jackson to read and write. Any other key met while reading is stored
 * in additionalProperties by the any-setter, and the any-getter writes it back as a top-level key,
 * so unknown fields survive a read-then-write round trip. Null properties are left out on output.
 * The list starts empty, so a fresh instance writes an empty array rather than omitting the key.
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

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "physicalCoordinateDtos"
})
public class CollectionOfCoordinate {

    @JsonProperty("physicalCoordinateDtos")
    private List<PhysicalCoordinateDto> physicalCoordinateDtos = new ArrayList<PhysicalCoordinateDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public CollectionOfCoordinate() {
    }

    public CollectionOfCoordinate(String parData) {
    }

    /**
     *
     * @return
     *     The physicalCoordinateDtos
     */
    @JsonProperty("physicalCoordinateDtos")
    public List<PhysicalCoordinateDto> getPhysicalCoordinateDtos() {
        // Returns the live list, not a copy, so entries a caller adds or removes show up in later
        // serialization.
        return physicalCoordinateDtos;
    }

    /**
     *
     * @param physicalCoordinateDtos
     *     The physicalCoordinateDtos
     */
    @JsonProperty("physicalCoordinateDtos")
    public void setPhysicalCoordinateDtos(List<PhysicalCoordinateDto> physicalCoordinateDtos) {
        this.physicalCoordinateDtos = physicalCoordinateDtos;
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
