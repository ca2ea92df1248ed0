/*
 * Wraps one UserEventLogDto under the key "userEventLogDto" for Jackson 1.x. Any other top-level
 * keys are collected into a map and written back beside it. The field starts null and is left out
 * of the output until it is set.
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
    "userEventLogDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetEventLogsFor {

    /**
     * Container For userEventLogDto
     * 
     */
    @JsonProperty("userEventLogDto")
    private UserEventLogDto userEventLogDto;
    // Filled by the any-setter and emitted by the any-getter; callers get this live map, not a
    // copy.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  
    @JsonProperty("userEventLogDto")
    public UserEventLogDto getUserEventLogDto() {
        return userEventLogDto;
    }

 
    @JsonProperty("userEventLogDto")
    public void setUserEventLogDto(UserEventLogDto userEventLogDto) {
        this.userEventLogDto = userEventLogDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // One call per unmatched key; a repeated key keeps only the last value.
        this.additionalProperties.put(name, value);
    }

}
