/*
 * Carries one RegisterEmailAddressDto under the "registerEmailAddressDto" key. Any other member
 * read from JSON is stored in a map and written back out as an extra top-level member. Nulls are
 * skipped when serializing.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
    "registerEmailAddressDto"
})
public class ResponseFetchUserAutodoxList {

    // Has no default, so the key is omitted from output until the setter stores a non-null value.
    @JsonProperty("registerEmailAddressDto")
    private RegisterEmailAddressDto registerEmailAddressDto;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The registerEmailAddressDto
     */
    @JsonProperty("registerEmailAddressDto")
    public RegisterEmailAddressDto getRegisterEmailAddressDto() {
        return registerEmailAddressDto;
    }

    /**
     * 
     * @param registerEmailAddressDto
     *     The registerEmailAddressDto
     */
    @JsonProperty("registerEmailAddressDto")
    public void setRegisterEmailAddressDto(RegisterEmailAddressDto registerEmailAddressDto) {
        this.registerEmailAddressDto = registerEmailAddressDto;
    }

    // Returns the field itself, so a caller's put on this map becomes an extra member in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
