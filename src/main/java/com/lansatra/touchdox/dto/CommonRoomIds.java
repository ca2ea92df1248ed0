/*
 * Reads and writes a JSON object whose commonRoomIds key carries a list of Long values. Any other
 * keys are kept in additionalProperties and written back on output.
 */
package com.lansatra.touchdox.dto;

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
    "commonRoomIds"
})
public class CommonRoomIds {

    // Has no initialiser, so the list is null until set, and NON_NULL then leaves the key out
    // entirely. Callers reading it must allow for null.
    @JsonProperty("commonRoomIds")
    private List<Long> commonRoomIds;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The commonRoomIds
     */
    @JsonProperty("commonRoomIds")
    public List<Long> getCommonRoomIds() {
        return commonRoomIds;
    }

    /**
     * 
     * @param commonRoomIds
     *     The commonRoomIds
     */
    @JsonProperty("commonRoomIds")
    public void setCommonRoomIds(List<Long> commonRoomIds) {
        // Stores the caller's list reference directly; later edits to that list change what is
        // serialized.
        this.commonRoomIds = commonRoomIds;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated unknown key replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

}
