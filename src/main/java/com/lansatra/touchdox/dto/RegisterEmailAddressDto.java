/*
 * Wraps a list of RegisterEmailAddressListDto entries under the JSON key
 * registerEmailAddressListDto for Jackson. Because the list starts empty, a new instance writes an
 * empty array rather than omitting the key. Keys with no matching property go into an
 * extra-properties map that is written back out beside the list.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
        "registerEmailAddressListDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RegisterEmailAddressDto {

    @JsonProperty("registerEmailAddressListDto")
    private List<RegisterEmailAddressListDto> registerEmailAddressListDto = new ArrayList<RegisterEmailAddressListDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     */
    public RegisterEmailAddressDto() {
    }

    /**
     * Starts with an empty list; the argument is ignored.
     *
     * @param registerEmailAddressListDto
     */
    public RegisterEmailAddressDto(String registerEmailAddressListDto) {
        // Repeats the field initializer, so this constructor ends in the same state as the no-args
        // one.
        this.registerEmailAddressListDto = new ArrayList<RegisterEmailAddressListDto>();
    }

    /**
     * @return The registerEmailAddressListDto
     */
    @JsonProperty("registerEmailAddressListDto")
    public List<RegisterEmailAddressListDto> getRegisterEmailAddressListDto() {
        return registerEmailAddressListDto;
    }

    /**
     * @param registerEmailAddressListDto The registerEmailAddressListDto
     */
    @JsonProperty("registerEmailAddressListDto")
    public void setRegisterEmailAddressListDto(List<RegisterEmailAddressListDto> registerEmailAddressListDto) {
        // Shares the caller's list instead of copying it. Passing null makes the getter return
        // null and drops the key from output under NON_NULL.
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
