/*
 * Wraps one NomineeDto under the key "nomineeDto" for Jackson 1.x and gathers unmatched top-level
 * keys into a map that is written back out as sibling keys. A null nominee is left out of the
 * output entirely.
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
 * Load Wrapper of nomineeDto
 * 
 */
@JsonPropertyOrder({
    "nomineeDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseFindNomineeById {
    
    @JsonProperty("nomineeDto")
    private NomineeDto nomineeDto;
    // Live map shared by the any-getter and any-setter; what is read in here is emitted again on
    // output.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  
    @JsonProperty("nomineeDto")
    public NomineeDto getNomineeDto() {
        return nomineeDto;
    }

  
    @JsonProperty("nomineeDto")
    public void setNomineeDto(NomineeDto nomineeDto) {
        this.nomineeDto = nomineeDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key replaces the earlier value rather than adding a second entry.
        this.additionalProperties.put(name, value);
    }

}
