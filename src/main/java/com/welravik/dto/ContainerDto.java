/*
 * Wraps a list of ContainerDto_ records under the JSON key containerDtos for Jackson. Unknown keys
 * read from JSON go into additionalProperties through the any-setter and come back out at top
 * level through the any-getter. The list starts empty, so a new instance writes an empty array,
 * while a null list is left out under NON_NULL.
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
@JsonPropertyOrder({"containerDtos"})
public class ContainerDto {

    @JsonProperty("containerDtos")
    private List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     */
    public ContainerDto() {
    }

    public ContainerDto(String parData) {
    }

    /**
     * @return The containerDtos
     */
    @JsonProperty("containerDtos")
    public List<ContainerDto_> getContainerDtos() {
        return containerDtos;
    }

    /**
     * @param containerDtos The containerDtos
     */
    @JsonProperty("containerDtos")
    public void setContainerDtos(List<ContainerDto_> containerDtos) {
        // Stores the given reference as is, so passing null makes getContainerDtos return null.
        this.containerDtos = containerDtos;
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
