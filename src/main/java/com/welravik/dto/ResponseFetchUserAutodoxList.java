/*
 * Holds one RegisterEmailAddressDto under the key registerEmailAddressDto. Any other top-level
 * keys are captured in a map on read and written back as siblings on write.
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
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchUserAutodoxList {

    // Null until set; NON_NULL then keeps the key out of the serialized JSON.
    @JsonProperty("registerEmailAddressDto")
    private RegisterEmailAddressDto registerEmailAddressDto;
    private Map<String, Object> additionalProperties = new HashMap();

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
