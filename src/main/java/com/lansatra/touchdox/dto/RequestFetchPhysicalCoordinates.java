/*
 * Request body holding one fetchPhysicalCoordinateCommand that carries only a user name. Jackson
 * writes it under the fetchPhysicalCoordinateCommand key, omits it if it is null, and adds any
 * additionalProperties entries at the same level.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"fetchPhysicalCoordinateCommand"
})
public class RequestFetchPhysicalCoordinates {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// Created when the object is built, so the constructor can set the user name without a null
	// check.
	@JsonProperty("fetchPhysicalCoordinateCommand")
	private FetchPhysicalCoordinateCommand fetchPhysicalCoordinateCommand = new FetchPhysicalCoordinateCommand();

	// Only the user name is set; every other field of the command keeps whatever default
	// FetchPhysicalCoordinateCommand gives it.
	public RequestFetchPhysicalCoordinates(String userName) {
		fetchPhysicalCoordinateCommand.setUserName(userName);
	}

	@JsonProperty("fetchPhysicalCoordinateCommand")
	public FetchPhysicalCoordinateCommand getFetchPhysicalCoordinateCommand() {
		return fetchPhysicalCoordinateCommand;
	}

	@JsonProperty("fetchPhysicalCoordinateCommand")
	public void setFetchPhysicalCoordinateCommand(FetchPhysicalCoordinateCommand fetchPhysicalCoordinateCommand) {
		this.fetchPhysicalCoordinateCommand = fetchPhysicalCoordinateCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Jackson calls this for each JSON key it cannot map to a declared property; a repeated key
	// replaces the earlier value, as this is a plain HashMap put.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
