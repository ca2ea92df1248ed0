/*
 * Holds a PricingPlanDto under pricingPlanDto, together with an open-ended map of other top-level
 * keys.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
    "pricingPlanDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchPricingPlan {

    // Starts null; until it is set, the key is left out of the output because of NON_NULL
    // inclusion.
    @JsonProperty("pricingPlanDto")
    private PricingPlanDto pricingPlanDto;
    private Map<String, Object> additionalProperties = new HashMap();

    @JsonProperty("pricingPlanDto")
    public PricingPlanDto getPricingPlanDto() {
        return pricingPlanDto;
    }

    @JsonProperty("pricingPlanDto")
    public void setPricingPlanDto(PricingPlanDto pricingPlanDto) {
        this.pricingPlanDto = pricingPlanDto;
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
