/*
 * Wraps a JSON object holding a containerDtos array of the ContainerDto_ type imported from
 * com.welravik.dto. By Java's single-type import rule, that import shadows the same-named class in
 * this package. NON_DEFAULT output leaves out any value equal to what the no-argument constructor
 * sets. Unknown input keys are caught by the any-setter and land in additionalProperties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.ContainerDto_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({ "containerDtos" })
public class CommonRoomContainerDtos {

    // Starts empty, which is also the value NON_DEFAULT compares against. The key is therefore
    // written only once the list holds at least one element.
    @JsonProperty("containerDtos")
    private List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public CommonRoomContainerDtos(String parse) {
    }

    public CommonRoomContainerDtos() {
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
        this.containerDtos = containerDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Each call stores one unmatched key; a key seen twice keeps its last value.
        this.additionalProperties.put(name, value);
    }

}
