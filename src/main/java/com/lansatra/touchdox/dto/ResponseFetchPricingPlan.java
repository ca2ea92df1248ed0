/*
 * Wraps one imported PricingPlanDto under "pricingPlanDto". Other incoming members are kept in a
 * map that is written back as sibling members. Null fields are omitted.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.PricingPlanDto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
    "pricingPlanDto"
})
public class ResponseFetchPricingPlan {

    // Stays null until set. In that case the output carries only the additional properties, or is
    // an empty object {} when there are none.
    @JsonProperty("pricingPlanDto")
    private PricingPlanDto pricingPlanDto;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The pricingPlanDto
     */
    @JsonProperty("pricingPlanDto")
    public PricingPlanDto getPricingPlanDto() {
        return pricingPlanDto;
    }

    /**
     * 
     * @param pricingPlanDto
     *     The pricingPlanDto
     */
    @JsonProperty("pricingPlanDto")
    public void setPricingPlanDto(PricingPlanDto pricingPlanDto) {
        this.pricingPlanDto = pricingPlanDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each member with no matching property. Because HashMap.put is used, a
    // repeated name overwrites the stored value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
