/*
 * Holds a CommonRoomInfo under the key commonRoomInfo, with a side map for any other top-level
 * keys.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Unrecognised keys are collected by the any-setter below rather than causing deserialization to
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "commonRoomInfo"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchCommonRoomInfo {

    private Map<String, Object> additionalProperties = new HashMap();
    @JsonProperty("commonRoomInfo")
    private CommonRoomInfo commonRoomInfo = new CommonRoomInfo();

    @JsonProperty("commonRoomInfo")
    public CommonRoomInfo getCommonRoomInfo() {
        return commonRoomInfo;
    }

    @JsonProperty("commonRoomInfo")
    public void setCommonRoomInfo(CommonRoomInfo commonRoomInfo) {
        this.commonRoomInfo = commonRoomInfo;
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
