/*
 * Receives document coordinates as one CollectionOfCoordinateKeeperDto under the key
 * collectionOfCoordinateKeeperDto. The field has no default, so it stays null unless the response
 * carries that key. Any other top-level keys are stored by the any-setter and emitted again by the
 * any-getter.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "collectionOfCoordinateKeeperDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchDocumentCoordinates {

	// Null when the key is absent, unlike the response wrappers that start with an empty instance;
	// callers must check it before use.
	@JsonProperty("collectionOfCoordinateKeeperDto")
	private CollectionOfCoordinateKeeperDto collectionOfCoordinateKeeperDto;
	// Holds every top-level key other than collectionOfCoordinateKeeperDto, added one by one by
	// the any-setter on reading.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("collectionOfCoordinateKeeperDto")
	public CollectionOfCoordinateKeeperDto getCollectionOfCoordinateKeeperDto() {
	return collectionOfCoordinateKeeperDto;
	}

	@JsonProperty("collectionOfCoordinateKeeperDto")
	public void setCollectionOfCoordinateKeeperDto(CollectionOfCoordinateKeeperDto collectionOfCoordinateKeeperDto) {
	this.collectionOfCoordinateKeeperDto= collectionOfCoordinateKeeperDto;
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
