/*
 * Maps a JSON object whose coordinateKeeperDtos key holds a single nested object of type
 * CoordinateKeeperDtos_ rather than an array. Null properties are omitted on output, and keys with
 * no matching property are kept in additionalProperties and written back.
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
public class CoordinateKeeperDtos {

    // Holds one object, so the value under this key is a JSON object, not an array. It is null
    // until set, and then omitted from output.
    @JsonProperty("coordinateKeeperDtos")
    private CoordinateKeeperDtos_ coordinateKeeperDtos;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The coordinateKeeperDtos
     */
    @JsonProperty("coordinateKeeperDtos")
    public CoordinateKeeperDtos_ getCoordinateKeeperDtos() {
        return coordinateKeeperDtos;
    }

    /**
     * 
     * @param coordinateKeeperDtos
     *     The coordinateKeeperDtos
     */
    @JsonProperty("coordinateKeeperDtos")
    public void setCoordinateKeeperDtos(CoordinateKeeperDtos_ coordinateKeeperDtos) {
        // Keeps the reference passed in, so later changes to that object show in this holder's
        // output.
        this.coordinateKeeperDtos = coordinateKeeperDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // The last value for a repeated unknown key wins.
        this.additionalProperties.put(name, value);
    }

}
