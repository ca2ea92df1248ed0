/*
 * Wraps a single JSON property, "physicalCoordinateDtos", holding a list whose element type is the
 * PhysicalCoordinateDto_ imported above. Unrecognised properties are collected in a map and
 * written back, so they survive a round trip.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.PhysicalCoordinateDto_;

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
        "physicalCoordinateDtos"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhysicalCoordinateDto {

    // Initialised empty, so a new instance writes [] unless a null list is set.
    @JsonProperty("physicalCoordinateDtos")
    private List<PhysicalCoordinateDto_> physicalCoordinateDtos = new ArrayList<PhysicalCoordinateDto_>();
    // Holds unrecognised incoming keys, and each one is written back as a top-level property.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public PhysicalCoordinateDto() {
    }

    // The argument is ignored
    public PhysicalCoordinateDto(String string) {
    }

    /**
     * 
     * @return
     *     The physicalCoordinateDtos
     */
    @JsonProperty("physicalCoordinateDtos")
    public List<PhysicalCoordinateDto_> getPhysicalCoordinateDtos() {
        return physicalCoordinateDtos;
    }

    /**
     * 
     * @param physicalCoordinateDtos
     *     The physicalCoordinateDtos
     */
    @JsonProperty("physicalCoordinateDtos")
    public void setPhysicalCoordinateDtos(List<PhysicalCoordinateDto_> physicalCoordinateDtos) {
        // Stores the caller's list reference without copying it.
        this.physicalCoordinateDtos = physicalCoordinateDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Invoked for each unknown property while reading; a repeated key replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
