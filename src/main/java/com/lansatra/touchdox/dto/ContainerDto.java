/*
 * Wraps a containerDtos array whose elements are the ContainerDto_ imported from com.welravik.dto.
 * That single-type import takes precedence over the ContainerDto_ declared in this package, so
 * these elements are not the parcelable class here. Null properties are left out on output, and
 * unmatched keys go to additionalProperties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.ContainerDto_;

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
@JsonPropertyOrder({ "containerDtos" })
public class ContainerDto {

    // Starts empty rather than null, so under NON_NULL a fresh instance still writes
    // "containerDtos": [].
    @JsonProperty("containerDtos")
    private List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ContainerDto(String parse) {
    }

    public ContainerDto() {
    }

    /**
     * 
     * @return The containerDtos
     */
    @JsonProperty("containerDtos")
    public List<ContainerDto_> getContainerDtos() {
        return containerDtos;
    }

    /**
     * 
     * @param containerDtos
     *            The containerDtos
     */
    @JsonProperty("containerDtos")
    public void setContainerDtos(List<ContainerDto_> containerDtos) {
        // Assigns the reference as given; null removes the key from output.
        this.containerDtos = containerDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so additions by a caller are serialized.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
