/*
 * Maps a JSON object whose known key, physicalCoordinateDtos, holds a list of
 * PhysicalCoordinateDto_ entries, and keeps every other key in additionalProperties so it survives
 * a read-then-write round trip. On output the list is written first, followed by the extra keys at
 * the same level.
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

@JsonPropertyOrder({ "physicalCoordinateDtos" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhysicalCoordinateDto {

	@JsonProperty("physicalCoordinateDtos")
	private List<PhysicalCoordinateDto_> physicalCoordinateDtos = new ArrayList<>();
	// A HashMap, so extra keys come back in no fixed order and a repeated key keeps its last
	// value; no shown code replaces the map, so it is never null.
	private Map<String, Object> additionalProperties = new HashMap<>();

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public PhysicalCoordinateDto() {
	}

	public PhysicalCoordinateDto(String physicalCoordinateDtoId) {
		super();

	}

	@JsonProperty("physicalCoordinateDtos")
	public List<PhysicalCoordinateDto_> getPhysicalCoordinateDtos() {
		return physicalCoordinateDtos;
	}

	@JsonProperty("physicalCoordinateDtos")
	public void setPhysicalCoordinateDtos(List<PhysicalCoordinateDto_> physicalCoordinateDtos) {
		this.physicalCoordinateDtos = physicalCoordinateDtos;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Jackson calls this once for each unmatched key; input {"physicalCoordinateDtos":[],"x":1}
	// stores x mapped to 1 here.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
