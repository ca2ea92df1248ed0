/*
 * Holds a containerDtos array whose elements are this package's ContainerDto wrappers, so the JSON
 * nests as an object with containerDtos, each entry of which has its own containerDtos list. Null
 * properties are omitted on output, and unknown keys are held in additionalProperties and written
 * back.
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

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "containerDtos"
})
public class ContainerDtos {

    // Starts empty, so a new instance writes an empty array rather than dropping the key.
    @JsonProperty("containerDtos")
    private List<ContainerDto> containerDtos = new ArrayList<ContainerDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The containerDtos
     */
    @JsonProperty("containerDtos")
    public List<ContainerDto> getContainerDtos() {
        return containerDtos;
    }

    /**
     * 
     * @param containerDtos
     *     The containerDtos
     */
    @JsonProperty("containerDtos")
    public void setContainerDtos(List<ContainerDto> containerDtos) {
        // Keeps the caller's list reference; passing null removes the key from output.
        this.containerDtos = containerDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
