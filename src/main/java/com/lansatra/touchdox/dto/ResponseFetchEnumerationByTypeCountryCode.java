/*
 * Carries a JSON object whose "enumeration" member is a list of Enumeration. Members that Jackson
 * cannot bind are kept in a side map and written back after "enumeration". Null values are left
 * out of the output.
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
public class ResponseFetchEnumerationByTypeCountryCode {

    // Initialised to an empty list, so an instance that is never filled still serializes as
    // "enumeration": [] instead of dropping the key. Only an explicit null passed to the setter
    // makes the key disappear.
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

    // Hands back the live map, so its entries are written after "enumeration" in HashMap iteration
    // order, which is not fixed.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
