/*
 * Carries the metadata block of a search response: a numeric status and a time in milliseconds.
 * Both are primitive longs, so they read 0 when the JSON omits them and are always written despite
 * the NON_NULL setting. Keys beyond these two are collected in a map and written back as top-level
 * keys after them.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "status",
        "timeInMillis"
})
public class SearchResultMetadata {

    @JsonProperty("status")
    private long status;
    @JsonProperty("timeInMillis")
    private long timeInMillis;
    // Gets one entry per unknown key, and a repeated key keeps its last value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The status
     */
    @JsonProperty("status")
    public long getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    @JsonProperty("status")
    public void setStatus(long status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The timeInMillis
     */
    @JsonProperty("timeInMillis")
    public long getTimeInMillis() {
        return timeInMillis;
    }

    /**
     *
     * @param timeInMillis
     * The timeInMillis
     */
    @JsonProperty("timeInMillis")
    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    // Returns the map without copying it, so changes made by callers show up in the next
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
