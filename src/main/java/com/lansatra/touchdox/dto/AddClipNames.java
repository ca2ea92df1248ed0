/*
 * Jackson 1.x payload that holds a list of clip name strings under the JSON key addClipNames;
 * unknown keys are kept and written back out.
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
        "addClipNames"
})
public class AddClipNames {

    // Starts as an empty list, so it serializes as an empty array unless it is set to null, in
    // which case NON_NULL omits it.
    @JsonProperty("addClipNames")
    private List<String> addClipNames = new ArrayList<String>();
    // Filled by the any-setter during deserialization. An unknown key seen twice keeps only its
    // last value, because put replaces the earlier one.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The addClipNames
     */
    @JsonProperty("addClipNames")
    public List<String> getAddClipNames() {
        return addClipNames;
    }

    /**
     * 
     * @param addClipNames
     *     The addClipNames
     */
    @JsonProperty("addClipNames")
    public void setAddClipNames(List<String> addClipNames) {
        this.addClipNames = addClipNames;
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
