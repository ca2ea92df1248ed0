/*
 * Wraps a list of register-email entries under the JSON key registerEmailAddressListDto and keeps
 * any other JSON keys in a side map that is written back out as top-level keys.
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

@JsonPropertyOrder({
    "registerEmailAddressListDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RegisterEmailAddressDto {

    @JsonProperty("registerEmailAddressListDto")
    private List<RegisterEmailAddressListDto> registerEmailAddressListDto = new ArrayList<RegisterEmailAddressListDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public RegisterEmailAddressDto() {
    }

    // The string argument is not read; the list is replaced with a new empty one, leaving the same
    // state as the no-arg constructor.
    public RegisterEmailAddressDto(String s) {
    	registerEmailAddressListDto = new ArrayList<RegisterEmailAddressListDto>();
    }
    @JsonProperty("registerEmailAddressListDto")
    public List<RegisterEmailAddressListDto> getRegisterEmailAddressListDto() {
        return registerEmailAddressListDto;
    }

    @JsonProperty("registerEmailAddressListDto")
    public void setRegisterEmailAddressListDto(List<RegisterEmailAddressListDto> registerEmailAddressListDto) {
        // Stores the caller's list itself, so later changes by the caller show through.
        this.registerEmailAddressListDto = registerEmailAddressListDto;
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
