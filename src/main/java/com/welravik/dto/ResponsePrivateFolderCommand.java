/*
 * Wraps one PrivateFolderDto under the JSON key privateFolderDto; the DTO is null until set and is
 * omitted from output while null. Unrecognised keys are stored by the any-setter and written back
 * out by the any-getter.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Output order comes from this list, not from the order of the members below, so the setter
 * appearing before the getter has no effect on the JSON.
 */
@JsonPropertyOrder({
    "privateFolderDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponsePrivateFolderCommand{

    @JsonProperty("privateFolderDto")
    private PrivateFolderDto privateFolderDto;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("privateFolderDto")
    public void setPrivateFolderDto(PrivateFolderDto privateFolderDto) {
        this.privateFolderDto = privateFolderDto;
    }

    @JsonProperty("privateFolderDto")
    public PrivateFolderDto getPrivateFolderDto() {
        return privateFolderDto;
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
