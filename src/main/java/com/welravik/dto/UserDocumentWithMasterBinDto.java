/*
 * Groups a user's container list, bin list and common-room containers into one JSON payload, plus
 * any extra keys. ContainerDto and UnCategorizedBinDto are not imported, so they resolve to
 * same-named classes in this package. Every collection starts empty, so getters return objects
 * until a setter passes null.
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

/**
 * Keys are written in this order. NON_NULL omits a member only after a setter has set it to null.
 */
@JsonPropertyOrder({
        "containerDtos",
        "unCategorizedBinDtos",
        "commonRoomContainerDtos"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserDocumentWithMasterBinDto {

    @JsonProperty("containerDtos")
    private List<ContainerDto> containerDtos = new ArrayList<ContainerDto>();
    @JsonProperty("unCategorizedBinDtos")
    private List<UnCategorizedBinDto> unCategorizedBinDtos = new ArrayList<UnCategorizedBinDto>();

    // Starts as an empty object, not null, so it is serialized by default.
    @JsonProperty("commonRoomContainerDtos")
    private CommonRoomContainerDtos commonRoomContainerDtos = new CommonRoomContainerDtos();
    // Collects unmapped JSON keys on read and writes them back flat on output.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("containerDtos")
    public List<ContainerDto> getContainerDtos() {
        return containerDtos;
    }

    @JsonProperty("containerDtos")
    public void setContainerDtos(List<ContainerDto> containerDtos) {
        this.containerDtos = containerDtos;
    }

    @JsonProperty("unCategorizedBinDtos")
    public List<UnCategorizedBinDto> getUnCategorizedBinDtos() {
        return unCategorizedBinDtos;
    }

    @JsonProperty("unCategorizedBinDtos")
    public void setUnCategorizedBinDtos(List<UnCategorizedBinDto> unCategorizedBinDtos) {
        this.unCategorizedBinDtos = unCategorizedBinDtos;
    }

    @JsonProperty("commonRoomContainerDtos")
    public void setCommonRoomContainerDtos(CommonRoomContainerDtos commonRoomContainerDtos) {
        this.commonRoomContainerDtos = commonRoomContainerDtos;
    }

    @JsonProperty("commonRoomContainerDtos")
    public CommonRoomContainerDtos getCommonRoomContainerDtos() {
        return commonRoomContainerDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

}
