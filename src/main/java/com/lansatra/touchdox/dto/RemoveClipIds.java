/*
 * Carries a list of clip id strings under the JSON key removeClipIds, with any unmatched keys kept
 * in a map that is written back out beside it. Ids are plain strings; nothing here checks their
 * format or removes duplicates.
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
    "removeClipIds"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RemoveClipIds {

    // Starts empty, so a new instance writes "removeClipIds":[] instead of dropping the key.
    @JsonProperty("removeClipIds")
    private List<String> removeClipIds = new ArrayList<String>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The removeClipIds
     */
    @JsonProperty("removeClipIds")
    public List<String> getRemoveClipIds() {
        return removeClipIds;
    }

    /**
     * 
     * @param removeClipIds
     *     The removeClipIds
     */
    @JsonProperty("removeClipIds")
    public void setRemoveClipIds(List<String> removeClipIds) {
        // Stores the given reference as is; null drops the key from output.
        this.removeClipIds = removeClipIds;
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
