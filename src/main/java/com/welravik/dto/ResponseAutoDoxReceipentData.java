/*
 * Maps the JSON key response to an AutoDoxReciepentDto. Any other top-level keys go into a side
 * map and are written back out, so reading and then writing the JSON keeps fields this class does
 * not model.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
    "response"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseAutoDoxReceipentData {

    @JsonProperty("response")
    private AutoDoxReciepentDto response;
    // A later put with the same name replaces the earlier one, so a repeated key keeps its last
    // value.
    private Map<String, Object> additionalProperties = new HashMap();


    @JsonProperty("response")
    public AutoDoxReciepentDto getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(AutoDoxReciepentDto response) {
        this.response = response;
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
