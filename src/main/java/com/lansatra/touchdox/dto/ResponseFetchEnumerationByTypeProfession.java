/*
 * Maps a JSON object with an "enumeration" list of Enumeration. Any other incoming member is
 * caught in a name-to-value map by the any-setter and emitted again by the any-getter. Nulls are
 * omitted on output.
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
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
    "enumeration"
})
public class ResponseFetchEnumerationByTypeProfession {

    // The empty initial list means a fresh object writes an empty array rather than nothing.
    // NON_NULL hides the key only after it is set to null.
    @JsonProperty("enumeration")
    private List<Enumeration> enumeration = new ArrayList<Enumeration>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The enumeration
     */
    @JsonProperty("enumeration")
    public List<Enumeration> getEnumeration() {
        return enumeration;
    }

    /**
     * 
     * @param enumeration
     *     The enumeration
     */
    @JsonProperty("enumeration")
    public void setEnumeration(List<Enumeration> enumeration) {
        this.enumeration = enumeration;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // When a name is seen twice, only the later value is kept.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
