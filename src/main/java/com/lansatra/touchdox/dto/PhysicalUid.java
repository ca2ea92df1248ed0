/*
 * Wraps one JSON property, "physicalUids", a list of Strings, and keeps any other incoming
 * properties in a map that is written back as top-level keys.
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
        "physicalUids"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhysicalUid {

    // Starts empty, so output includes "physicalUids": [] unless null was set.
    @JsonProperty("physicalUids")
    private List<String> physicalUids = new ArrayList<String>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The physicalUids
     */
    @JsonProperty("physicalUids")
    public List<String> getPhysicalUids() {
        // Returns the live list rather than a copy.
        return physicalUids;
    }

    /**
     * 
     * @param physicalUids
     *     The physicalUids
     */
    @JsonProperty("physicalUids")
    public void setPhysicalUids(List<String> physicalUids) {
        this.physicalUids = physicalUids;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives each unrecognised property while reading, and a repeated name overwrites the
    // earlier value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
