/*
 * Jackson 1.x payload that carries a list of clip id strings under the JSON key clipIds and keeps
 * any other keys in a side map.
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

/**
 * NON_NULL drops clipIds from the output only if it was set to null; the default empty list is
 * written as an empty array.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "clipIds"
})
public class AddClipIds {

    @JsonProperty("clipIds")
    private List<String> clipIds = new ArrayList<String>();
    // Collects keys that match no declared property through the any-setter, and the any-getter
    // writes them back out as top-level keys.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("clipIds")
    public void setClipIds(List<String> clipIds) {
        this.clipIds = clipIds;
    }

    /**
     * 
     * @return
     *     The clipIds
     */
    @JsonProperty("clipIds")
    public List<String> getClipIds() {
        return clipIds;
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
