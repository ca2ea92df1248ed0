/*
 * JSON wrapper around a single CoordinateKeeperDtos object, not a list, under
 * "coordinateKeeperDtos". Unrecognised keys pass through additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "coordinateKeeperDtos"
})
public class CollectionOfCoordinateKeeperDto {
    
    // Unlike the list wrappers, this starts as null. NON_NULL therefore omits it until it is set,
    // and callers of the getter must handle null.
    @JsonProperty("coordinateKeeperDtos")
    private CoordinateKeeperDtos coordinateKeeperDtos;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The coordinateKeeperDtos
     */
    @JsonProperty("coordinateKeeperDtos")
    public CoordinateKeeperDtos getCoordinateKeeperDtos() {
        return coordinateKeeperDtos;
    }

    /**
     * 
     * @param coordinateKeeperDtos
     *     The coordinateKeeperDtos
     */
    @JsonProperty("coordinateKeeperDtos")
    public void setCoordinateKeeperDtos(CoordinateKeeperDtos coordinateKeeperDtos) {
        this.coordinateKeeperDtos = coordinateKeeperDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map rather than a copy.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Jackson calls this once for each unmatched key. A repeated key overwrites the earlier
        // value.
        this.additionalProperties.put(name, value);
    }

}
