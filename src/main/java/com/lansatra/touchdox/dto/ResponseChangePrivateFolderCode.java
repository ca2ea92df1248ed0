/*
 * Receives the result of changing a private folder code as a PrivateFolderDto under the key
 * privateFolderDto. Other top-level keys in the response are stored by the any-setter in
 * additionalProperties and written back by the any-getter if the object is written.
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
    "privateFolderDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseChangePrivateFolderCode {

	// Has no default instance: it stays null until the setter runs, so a response without this key
	// yields null.
	@JsonProperty("privateFolderDto")
	private PrivateFolderDto privateFolderDto;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("privateFolderDto")
	public void setPrivateFolderDto(PrivateFolderDto privateFolderDto) {
	this.privateFolderDto= privateFolderDto;
	}

	@JsonProperty("privateFolderDto")
	public PrivateFolderDto getPrivateFolderDto() {
	return privateFolderDto;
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
