/*
 * Wraps a list of CommonRoomDto under the JSON key commonRoomDtoList, with unknown keys carried
 * through additionalProperties by the any-setter and any-getter.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({"commonRoomDtoList"})
public class CommonRoomInfo {

    // Starts null, unlike the lists in the neighbouring wrappers, so a fresh instance writes no
    // commonRoomDtoList key under NON_NULL, and the getter returns null until a value is set or
    // read.
    @JsonProperty("commonRoomDtoList")
    private List<CommonRoomDto> commonRoomDtoList = null;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("commonRoomDtoList")
    public List<CommonRoomDto> getCommonRoomDtoList() {
        return commonRoomDtoList;
    }

    @JsonProperty("commonRoomDtoList")
    public void setCommonRoomDtoList(List<CommonRoomDto> commonRoomDtoList) {
        this.commonRoomDtoList = commonRoomDtoList;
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
