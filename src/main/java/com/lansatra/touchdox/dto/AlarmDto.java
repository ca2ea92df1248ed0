/*
 * Jackson 1.x wrapper that carries a list of AlarmDto_ entries under the JSON key alertDtos and
 * keeps unrecognised keys in a side map.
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
public class AlarmDto {

    // Starts empty, so a fresh instance serializes alertDtos as an empty array. Only
    // setAlertDtos(null) makes NON_NULL drop the key.
    @JsonProperty("alertDtos")
    private List<AlarmDto_> alertDtos = new ArrayList<AlarmDto_>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public AlarmDto() {
    }

    // The argument is never read. This constructor just swaps the initial list for another empty
    // one, leaving the object in the same state as the no-argument constructor.
    public AlarmDto(String dummy) {
        alertDtos = new ArrayList<AlarmDto_>();
    }

    /**
     * 
     * @return
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public List<AlarmDto_> getAlertDtos() {
        return alertDtos;
    }

    /**
     * 
     * @param alertDtos
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public void setAlertDtos(List<AlarmDto_> alertDtos) {
        this.alertDtos = alertDtos;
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
