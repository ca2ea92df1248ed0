/*
 * Wraps a UserSignUPAuthDto under the JSON key userSignUPAuthDto. Unknown incoming keys are kept
 * in additionalProperties by the any-setter and re-emitted on output by the any-getter.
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
    "userSignUPAuthDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseNewSignUpDto{

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	// Created empty up front, so the key is written even for a fresh instance; NON_NULL drops it
	// only after the setter stores null. The key's spelling, with UP in capitals, must match the
	// input exactly, or the value lands in additionalProperties instead.
	@JsonProperty("userSignUPAuthDto")
	private UserSignUPAuthDto userSignUPAuthDto = new UserSignUPAuthDto();

    @JsonProperty("userSignUPAuthDto")
    public UserSignUPAuthDto getUserSignUPAuthDto() {
        return userSignUPAuthDto;
    }

    @JsonProperty("userSignUPAuthDto")
    public void setUserSignUPAuthDto(UserSignUPAuthDto userSignUPAuthDto) {
        this.userSignUPAuthDto = userSignUPAuthDto;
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
