/*
 * Jackson 1.x wrapper for a list of alert strings under the single key defaultAlerts, with unknown
 * keys kept in a side map.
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
    "defaultAlerts"
})
public class DefaultAlerts {
    // Starts as an empty list, so a new instance serializes as {"defaultAlerts":[]} rather than
    // omitting the key; only setting it to null drops it.
    @JsonProperty("defaultAlerts")
    private List<String> defaultAlerts = new ArrayList<String>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Replaces the list reference rather than copying its contents, so later changes to the
    // caller's list show up here.
    @JsonProperty("defaultAlerts")
    public void setDefaultAlerts(List<String> defaultAlerts) {
		this.defaultAlerts = defaultAlerts;
	}
    
    @JsonProperty("defaultAlerts")
	public List<String> getDefaultAlerts() {
		return defaultAlerts;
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
