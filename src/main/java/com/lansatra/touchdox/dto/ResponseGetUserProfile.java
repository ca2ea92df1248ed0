/*
 * Wraps one UserSignUpDto under the key "userSignUpDto" for reading and writing with Jackson 1.x.
 * Unmatched top-level keys go into a map and are written back as siblings. A null profile is
 * omitted from the output.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Container For userSignUpDto
 * 
 */
@JsonPropertyOrder({
    "userSignUpDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetUserProfile {

    
    @JsonProperty("userSignUpDto")
    private UserSignUpDto userSignUpDto;
    // Live catch-all map behind the any-getter and any-setter.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  
    @JsonProperty("userSignUpDto")
    public UserSignUpDto getUserSignUpDto() {
        return userSignUpDto;
    }

    @JsonProperty("userSignUpDto")
    public void setUserSignUpDto(UserSignUpDto userSignUpDto) {
        this.userSignUpDto = userSignUpDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // An unmatched key seen twice keeps only the value seen last.
        this.additionalProperties.put(name, value);
    }

}
