/*
 * Holds a list of EventLogDto entries, starting empty. The setter replaces the list reference as
 * given.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserEventLogDto {
    private List<EventLogDto> eventLogDtos = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

   public UserEventLogDto() {
    }

    public UserEventLogDto(String up) {
        this.eventLogDtos = new ArrayList<>();
    }

    public List<EventLogDto> getEventLogDtos() {
        return eventLogDtos;
    }

    public void setEventLogDtos(List<EventLogDto> eventLogDtos) {
        this.eventLogDtos = eventLogDtos;
    }
}
