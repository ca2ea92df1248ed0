/*
 * Wraps a list of user names under the single JSON key primaryPersonUserNames, read and written by
 * Jackson through the annotated accessors. Any other key goes into an extra-properties map, which
 * is written back out beside the list.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
    "primaryPersonUserNames"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class PrimaryPersonUserNames {

    // No initializer, so this stays null until setPrimaryPersonUserNames runs. Under NON_NULL the
    // key is then left out of the output, and the getter returns null.
    @JsonProperty("primaryPersonUserNames")
    private List<String> primaryPersonUserNames;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public PrimaryPersonUserNames() {
    }

    /**
     * The argument is ignored.
     *
     * @param primaryPersonUserNames
     */
    public PrimaryPersonUserNames(String primaryPersonUserNames) {
    }

    /**
     * 
     * @return
     *     The primaryPersonUserNames
     */
    @JsonProperty("primaryPersonUserNames")
    public List<String> getPrimaryPersonUserNames() {
        return primaryPersonUserNames;
    }

    /**
     * 
     * @param primaryPersonUserNames
     *     The primaryPersonUserNames
     */
    @JsonProperty("primaryPersonUserNames")
    public void setPrimaryPersonUserNames(List<String> primaryPersonUserNames) {
        // Keeps the caller's list reference, so later changes to that list show up here and in
        // output.
        this.primaryPersonUserNames = primaryPersonUserNames;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key replaces the earlier value, since the map keeps one entry per name.
        this.additionalProperties.put(name, value);
    }

}
