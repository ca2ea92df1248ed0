/*
 * Jackson envelope mapping the eventLogDtos array to EventLogDto_ entries, with null fields left
 * out on output. Unknown keys are gathered in additionalProperties by the any-setter and written
 * back as top-level keys by the any-getter.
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

@JsonPropertyOrder({"eventLogDtos"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventLogDto {

    // Initialized empty, so input without eventLogDtos gives an empty list; passing null to the
    // setter removes the key from output under NON_NULL.
    @JsonProperty("eventLogDtos")
    private List<EventLogDto_> eventLogDtos = new ArrayList<EventLogDto_>();
    // Holds undeclared JSON keys in insertion-independent HashMap order; a repeated key keeps its
    // last value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The eventLogDtos
     */
    @JsonProperty("eventLogDtos")
    public List<EventLogDto_> getEventLogDtos() {
        return eventLogDtos;
    }

    /**
     * @param eventLogDtos The eventLogDtos
     */
    @JsonProperty("eventLogDtos")
    public void setEventLogDtos(List<EventLogDto_> eventLogDtos) {
        this.eventLogDtos = eventLogDtos;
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
