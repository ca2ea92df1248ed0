/*
 * JSON wrapper for a list of PhysicalCoordinateDto under "physicalCoordinateDtos", with
 * unrecognised keys passed through additionalProperties. Both constructors produce the same state:
 * an empty list and an empty map.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * CollectionOfCoordinate: 
 * <P>
 * Container for the collection of Physical Coordinates from the Documents 
 *
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "physicalCoordinateDtos"
})
public class CollectionOfCoordinate {

    // Starts empty, so the getter returns a non-null list. The JSON then contains
    // "physicalCoordinateDtos":[] until items are added or the list is replaced.
    @JsonProperty("physicalCoordinateDtos")
    private List<PhysicalCoordinateDto> physicalCoordinateDtos = new ArrayList<PhysicalCoordinateDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The physicalCoordinateDtos
     */
    @JsonProperty("physicalCoordinateDtos")
    public List<PhysicalCoordinateDto> getPhysicalCoordinateDtos() {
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
        // Returns the live map, and its entries become top-level JSON keys.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // The last value for a duplicate key wins.
        this.additionalProperties.put(name, value);
    }

	// Ignores its argument. The result is identical to the no-argument constructor.
	public CollectionOfCoordinate(String error) {
		
	}

    // Required because declaring the String constructor removes the implicit default one, and
    // Jackson needs a no-argument constructor to deserialize.
    public CollectionOfCoordinate() {
	}

}
