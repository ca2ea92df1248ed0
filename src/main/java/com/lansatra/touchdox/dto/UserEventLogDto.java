/*
 * Holds a list of EventLogDto entries under the key eventLogDtos for JSON exchange. Both
 * constructors leave the list empty and non-null, so a new instance serializes as
 * {"eventLogDtos":[]}. Other top-level keys are kept in additionalProperties through the
 * any-setter and written back by the any-getter.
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
    "eventLogDtos"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UserEventLogDto {

	public UserEventLogDto() {
		super();
	}

	public UserEventLogDto(String userName) {
		super();
		// The field initializer runs before this line regardless of where the field is declared in
		// the source, so this swaps one empty list for another, and the result matches the
		// no-argument constructor.
		eventLogDtos = new ArrayList<EventLogDto>();
	}

    // The getter and setter share this list by reference, so entries a caller appends are what
    // gets serialized.
    @JsonProperty("eventLogDtos")
    private List<EventLogDto> eventLogDtos = new ArrayList<EventLogDto>();
    
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The eventLogDtos
     */
    @JsonProperty("eventLogDtos")
    public List<EventLogDto> getEventLogDtos() {
        return eventLogDtos;
    }

    /**
     * 
     * @param eventLogDtos
     *     The eventLogDtos
     */
    @JsonProperty("eventLogDtos")
    public void setEventLogDtos(List<EventLogDto> eventLogDtos) {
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
