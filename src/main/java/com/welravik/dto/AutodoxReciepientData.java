/*
 * Links a container, given by id and name, to a recipient email address for JSON exchange. A JSON
 * key other than the three declared ones is passed to the any-setter and stored in
 * additionalProperties, and the any-getter writes it back out, so such keys survive a read
 * followed by a write.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({ "containerId", "autodoxRecipientEmail", "containerName" })
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutodoxReciepientData {

	// A boxed Long, so a missing id stays null and, under NON_NULL, is left out of the output
	// instead of being written as 0.
	@JsonProperty("containerId")
	private Long containerId;
	@JsonProperty("autodoxRecipientEmail")
	private String autodoxRecipientEmail;
	@JsonProperty("containerName")
	private String containerName;
	@JsonProperty("containerId")
	public Long getContainerId() {
		return containerId;
	}
	@JsonProperty("containerId")
	public void setContainerId(Long containerId) {
		this.containerId = containerId;
	}
	@JsonProperty("autodoxRecipientEmail")
	public String getAutodoxRecipientEmail() {
		return autodoxRecipientEmail;
	}
	@JsonProperty("autodoxRecipientEmail")
	public void setAutodoxRecipientEmail(String autodoxRecipientEmail) {
		this.autodoxRecipientEmail = autodoxRecipientEmail;
	}
	@JsonProperty("containerName")
	public String getContainerName() {
		return containerName;
	}
	@JsonProperty("containerName")
	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	// A HashMap, so extra keys are written back in no fixed order; the initialiser runs before any
	// constructor body, so the map is ready when deserialisation starts.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
}
