/*
 * Holds a JSON object whose containerIds key is kept as one String rather than a list, so this
 * class does no splitting or joining of ids. Null properties are left out on output, and other
 * keys go to additionalProperties and are written back.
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
    "containerIds"
})
public class ContainerIds {

    // Null until set, and under NON_NULL the key is then absent from output. An empty string, by
    // contrast, is still written.
    @JsonProperty("containerIds")
    private String containerIds;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The containerIds
     */
    @JsonProperty("containerIds")
    public String getContainerIds() {
        return containerIds;
    }

    /**
     * 
     * @param containerIds
     *     The containerIds
     */
    @JsonProperty("containerIds")
    public void setContainerIds(String containerIds) {
        this.containerIds = containerIds;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated unknown key keeps only its last value.
        this.additionalProperties.put(name, value);
    }

}
