/*
 * JSON wrapper for a list of AlertDto under the key "alertDtos". Unrecognised keys are kept in
 * additionalProperties and emitted again.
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
    "alertDtos"
})
public class CollectionOfAlertDto {

    // Starts as an empty list, so getAlertDtos is non-null on a new object and serializes as
    // "alertDtos":[]. Passing null to the setter makes the key disappear under NON_NULL.
    @JsonProperty("alertDtos")
    private List<AlertDto> alertDtos = new ArrayList<AlertDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public List<AlertDto> getAlertDtos() {
        return alertDtos;
    }

    /**
     * 
     * @param alertDtos
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public void setAlertDtos(List<AlertDto> alertDtos) {
        this.alertDtos = alertDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map; a caller's edits change what is serialized.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key overwrites its earlier value.
        this.additionalProperties.put(name, value);
    }

}
