/*
 * Wraps one UserSignUpDto under the JSON key userSignUpDto; the DTO starts null and is omitted
 * from serialized output while null. Keys Jackson does not recognise go into additionalProperties
 * through the any-setter, with a repeated key overwriting the earlier one. The any-getter writes
 * them back out as top-level properties.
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
    "userSignUpDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetUserProfile {
	@JsonProperty("userSignUpDto")
    private UserSignUpDto userSignUpDto;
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
        this.additionalProperties.put(name, value);
    }
}
