/*
 * Wraps one RegisterEmailAddressDto under the JSON key registerEmailAddressDto for Jackson. On
 * reading, any other key is passed to the any-setter and kept in additionalProperties. On writing,
 * the any-getter emits those entries beside the named key, so unrecognised fields survive a
 * read-then-write round trip. A null DTO is left out of output by the NON_NULL rule.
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
    "registerEmailAddressDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetRegisterEmailAddress{

    @JsonProperty("registerEmailAddressDto")
    private RegisterEmailAddressDto registerEmailAddressDto;
    // A HashMap, so the extra keys come back out in no fixed order.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("registerEmailAddressDto")
    public RegisterEmailAddressDto getRegisterEmailAddressDto() {
        return registerEmailAddressDto;
    }

    @JsonProperty("registerEmailAddressDto")
    public void setRegisterEmailAddressDto(RegisterEmailAddressDto registerEmailAddressDto) {
        this.registerEmailAddressDto = registerEmailAddressDto;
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
