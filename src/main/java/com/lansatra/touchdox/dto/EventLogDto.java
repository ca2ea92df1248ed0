/*
 * Acts as an envelope: it binds "eventLogDtos" to a list of EventLogDto_ records and keeps any
 * other JSON keys in a map so they survive a round trip.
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

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "eventLogDtos"
})
public class EventLogDto {

    @JsonProperty("eventLogDtos")
    private List<EventLogDto_> eventLogDtos = new ArrayList<EventLogDto_>();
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

    // Jackson writes each entry of this map as a top-level field after "eventLogDtos". The map is
    // returned live, so callers can add fields to the output through it.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
