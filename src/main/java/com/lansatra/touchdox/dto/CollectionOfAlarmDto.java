/*
 * JSON wrapper for a list of AlarmDto, exchanged under the key "alertDtos". Unrecognised keys are
 * kept in additionalProperties and written back out.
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
public class CollectionOfAlarmDto {

    // The JSON key is "alertDtos" even though the elements are AlarmDto. The list starts empty, so
    // the getter is non-null and an empty object serializes as "alertDtos":[].
    @JsonProperty("alertDtos")
    private List<AlarmDto> alertDtos = new ArrayList<AlarmDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public List<AlarmDto> getAlertDtos() {
        return alertDtos;
    }

    /**
     * 
     * @param alertDtos
     *     The alertDtos
     */
    @JsonProperty("alertDtos")
    public void setAlertDtos(List<AlarmDto> alertDtos) {
        this.alertDtos = alertDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map rather than a copy.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // The last value for a repeated key wins.
        this.additionalProperties.put(name, value);
    }
}
