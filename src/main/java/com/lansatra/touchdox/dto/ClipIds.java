/*
 * JSON wrapper holding a single string property, "clipIds", which is omitted when null.
 * Unrecognised keys are kept in additionalProperties and written back out.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "clipIds"
})
public class ClipIds {

    // Carries all ids in one String rather than a list, so callers do any splitting or joining
    // themselves.
    @JsonProperty("clipIds")
    private String clipIds;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Delimited string with commma regex ids
     * @return
     *     The clipIds
     */
    @JsonProperty("clipIds")
    public String getClipIds() {
        return clipIds;
    }

    /**
     * Delimited string with commma regex ids
     * @param clipIds
     *     The clipIds
     */
    @JsonProperty("clipIds")
    public void setClipIds(String clipIds) {
        this.clipIds = clipIds;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, and its entries are written as top-level keys.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

}
