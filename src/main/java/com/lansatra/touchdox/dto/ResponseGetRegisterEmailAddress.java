/*
 * Wraps one RegisterEmailAddressDto under the key "registerEmailAddressDto" and keeps every
 * unmatched top-level key in a side map. On output the named property is written first, then the
 * map entries, and a null DTO is omitted entirely.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "registerEmailAddressDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetRegisterEmailAddress {

    /**
     * load registerEmailAddressDto
     * 
     */
    @JsonProperty("registerEmailAddressDto")
    private RegisterEmailAddressDto registerEmailAddressDto;
    // The getter returns this map itself, so entries added through it by a caller are written out
    // with the response.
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
        // Called by Jackson for each incoming key with no matching property; duplicate keys
        // overwrite.
        this.additionalProperties.put(name, value);
    }

}
