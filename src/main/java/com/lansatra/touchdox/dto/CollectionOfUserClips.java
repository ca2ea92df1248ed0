/*
 * Maps a JSON object with clipDtos, clips and clipsWithId keys to and from Java through Jackson
 * 1.x, writing them in that order and leaving out any that are null. Keys with no matching
 * property go through the any-setter into additionalProperties, and the any-getter writes them
 * back as top-level keys. As a result, unknown fields survive a read-then-write round trip.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.ClipDto;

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
@JsonPropertyOrder({ "clipDtos", "clips", "clipsWithId" })
public class CollectionOfUserClips {

    // Unlike the two lists, this starts null, so it is absent from output until a value is set.
    @JsonProperty("clipsWithId")
    private ClipsWithId clipsWithId;
    // Starts as an empty list, so a fresh instance still writes "clips": [], because NON_NULL
    // drops only null values, not empty ones.
    @JsonProperty("clips")
    private List<String> clips = new ArrayList<String>();
    @JsonProperty("clipDtos")
    private List<ClipDto> clipDtos = new ArrayList<ClipDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public CollectionOfUserClips() {
    }

    public CollectionOfUserClips(String parse) {
    }

    /**
     * 
     * @return The clipsWithId
     */
    @JsonProperty("clipsWithId")
    public ClipsWithId getClipsWithId() {
        return clipsWithId;
    }

    /**
     * 
     * @param clipsWithId
     *            The clipsWithId
     */
    @JsonProperty("clipsWithId")
    public void setClipsWithId(ClipsWithId clipsWithId) {
        this.clipsWithId = clipsWithId;
    }

    /**
     * 
     * @return The clipDtos
     */
    @JsonProperty("clipDtos")
    public List<ClipDto> getClipDtos() {
        return clipDtos;
    }

    /**
     * 
     * @param clipDtos
     *            The clipDtos
     */
    @JsonProperty("clipDtos")
    public void setClipDtos(List<ClipDto> clipDtos) {
        this.clipDtos = clipDtos;
    }

    /**
     * 
     * @return The clips
     */
    @JsonProperty("clips")
    public List<String> getClips() {
        return clips;
    }

    /**
     * 
     * @param clips
     *            The clips
     */
    @JsonProperty("clips")
    public void setClips(List<String> clips) {
        // Stores the given list itself rather than a copy, so later changes to that list show up
        // here. Passing null makes the clips key disappear from output.
        this.clips = clips;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so entries a caller adds here are written on the next
        // serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated unknown key overwrites the earlier value, so the last one read wins.
        this.additionalProperties.put(name, value);
    }

}
