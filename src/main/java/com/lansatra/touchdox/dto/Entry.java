/*
 * Binds the JSON key "entry" to a list of Entry_ objects; unmapped keys are parked in a map and
 * written back alongside it.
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
        "entry"
})
public class Entry {

    // The getter and setter hand out and take this list by reference, so edits a caller makes to
    // it change what gets serialized.
    @JsonProperty("entry")
    private List<Entry_> entry = new ArrayList<Entry_>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Entry() {
    }

    // The argument is not used; this replaces the initial list with another empty one, which
    // leaves the same state as the no-argument constructor.
    public Entry(String mockData) {
        entry = new ArrayList<Entry_>();
    }

    /**
     * @return The entry
     */
    @JsonProperty("entry")
    public List<Entry_> getEntry() {
        return entry;
    }

    /**
     * @param entry The entry
     */
    @JsonProperty("entry")
    public void setEntry(List<Entry_> entry) {
        this.entry = entry;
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
