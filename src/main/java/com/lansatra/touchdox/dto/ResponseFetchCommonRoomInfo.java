/*
 * Receives common room information under the key commonRoomInfo into a CommonRoomInfo object that
 * starts as an empty instance. Other keys are collected in additionalProperties and written back
 * as top-level keys, and a null commonRoomInfo is omitted when writing.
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
 * An any-setter is also present, and it takes unknown keys before ignoreUnknown applies, so they
 * are stored in additionalProperties rather than dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "commonRoomInfo"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchCommonRoomInfo {

	// Starts as an empty instance, so a response without this key still gives a non-null object.
	@JsonProperty("commonRoomInfo")
	private CommonRoomInfo commonRoomInfo = new CommonRoomInfo();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();


	@JsonProperty("commonRoomInfo")
	public CommonRoomInfo getCommonRoomInfo() {
	return commonRoomInfo;
	}

	
	@JsonProperty("commonRoomInfo")
	public void setCommonRoomInfo(CommonRoomInfo commonRoomInfo) {
	this.commonRoomInfo= commonRoomInfo;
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
