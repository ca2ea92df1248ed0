/*
 * Receives default alert settings under the key defaultAlerts into a DefaultAlerts object that
 * starts as an empty instance. Other keys are kept in additionalProperties and written back at the
 * top level, and a null defaultAlerts is omitted when writing.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With an any-setter present, unknown keys are passed to it and stored in additionalProperties
 * instead of being discarded by ignoreUnknown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "defaultAlerts"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchDefaultAlerts {

	// Default empty instance: the getter returns non-null when the key is absent, and null only
	// after an explicit null is set.
	@JsonProperty("defaultAlerts")
	private DefaultAlerts defaultAlerts = new DefaultAlerts();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("defaultAlerts")
	public void setDefaultAlerts(DefaultAlerts defaultAlerts) {
	this.defaultAlerts= defaultAlerts;
	}

	@JsonProperty("defaultAlerts")
	public DefaultAlerts getDefaultAlerts() {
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
