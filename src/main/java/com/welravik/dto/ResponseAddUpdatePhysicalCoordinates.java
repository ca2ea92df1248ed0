/*
 * Jackson-mapped wrapper for a response that holds a PhysicalCoordinateDtoAddUpdateResponse under
 * the JSON key response. Any other keys are collected in a map and written back out when
 * serializing.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts response first in the output, and the NON_NULL setting on the next line drops null
 * properties when serializing.
 */
@JsonPropertyOrder({ "response" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseAddUpdatePhysicalCoordinates {

	@JsonProperty("response")
	private PhysicalCoordinateDtoAddUpdateResponse response = new PhysicalCoordinateDtoAddUpdateResponse();
	// Unknown JSON keys are stored here by the @JsonAnySetter method and emitted again by
	// @JsonAnyGetter, so extra fields survive a read-then-write round trip. A repeated key keeps
	// its last value because put overwrites the earlier one.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("response")
	public void setResponse(PhysicalCoordinateDtoAddUpdateResponse response) {
		this.response = response;
	}

	@JsonProperty("response")
	public PhysicalCoordinateDtoAddUpdateResponse getResponse() {
		return response;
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
