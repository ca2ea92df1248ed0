/*
 * Carries two lists for Jackson: clipDtos of ClipDto objects and clips of plain strings. They are
 * written in that order even though clips is declared first, because @JsonPropertyOrder overrides
 * declaration order. Any unrecognized key read from JSON lands in additionalProperties through the
 * any-setter, and the any-getter writes it back at top level. Both lists start empty rather than
 * null, so they serialize as empty arrays; a list set to null is omitted under NON_NULL.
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

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({"clipDtos", "clips"})
public class CollectionOfUserClips {

    @JsonProperty("clips")
    private List<String> clips = new ArrayList<String>();

    @JsonProperty("clipDtos")
    private List<ClipDto> clipDtos = new ArrayList<ClipDto>();

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public CollectionOfUserClips() {
    }

    public CollectionOfUserClips(String parData) {
    }

    /**
     * @return The clipDtos
     */
    @JsonProperty("clipDtos")
    public List<ClipDto> getClipDtos() {
        return clipDtos;
    }

    /**
     * @param clipDtos The clipDtos
     */
    @JsonProperty("clipDtos")
    public void setClipDtos(List<ClipDto> clipDtos) {
        this.clipDtos = clipDtos;
    }

    @JsonProperty("clips")
    public List<String> getClips() {
        return clips;
    }

    @JsonProperty("clips")
    public void setClips(List<String> clips) {
        this.clips = clips;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A key that appears twice keeps only its last value, since put replaces the map entry.
        this.additionalProperties.put(name, value);
    }

}
