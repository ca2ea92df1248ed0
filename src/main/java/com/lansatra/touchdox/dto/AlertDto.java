/*
 * Jackson 1.x wrapper that carries a list of AlertDto_ objects under the JSON key alertDtos, plus
 * a map of unrecognised keys. AlertDto_ is the same element type that AlertsBO.getAlertDtos
 * returns.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.AlertDto_;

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
public class AlertDto {

    // The getter hands out this list itself, so adding to the returned list changes what is
    // serialized.
    @JsonProperty("alertDtos")
    private List<AlertDto_> alertDtos = new ArrayList<AlertDto_>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public AlertDto() {

    }

    // Ignores its argument and ends in the same state as the no-argument constructor, with an
    // empty alertDtos list.
    public AlertDto(String dummy) {
        alertDtos = new ArrayList<AlertDto_>();
    }

    /**
     * 
     * @return
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public List<AlertDto_> getAlertDtos() {
        return alertDtos;
    }

    /**
     * 
     * @param alertDtos
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public void setAlertDtos(List<AlertDto_> alertDtos) {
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
