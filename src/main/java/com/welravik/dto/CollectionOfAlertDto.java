/*
 * Wraps a list of AlertDto under the JSON key alertDtos. Any other key is stored in
 * additionalProperties by the any-setter and written back out by the any-getter. The list starts
 * empty, so a bean read from JSON without that key still returns a non-null list, while an
 * explicit JSON null replaces it with null, which NON_NULL then leaves out of the output.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder({"alertDtos"})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class CollectionOfAlertDto {

	@JsonProperty("alertDtos")
	private List<AlertDto> alertDtos = new ArrayList<AlertDto>();

	@JsonProperty("alertDtos")
	public List<AlertDto> getAlertDtos() {
		return alertDtos;
	}

	@JsonProperty("alertDtos")
	public void setAlertDtos(List<AlertDto> alertDtos) {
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

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
}
