/*
 * Wraps one CommonRoomSharedPerson under the key "commonRoomSharedPerson" and keeps extra
 * top-level keys in a map. The person object exists from construction, so the key is present in
 * output unless it is set to null. The class is also marked to ignore unknown properties, so
 * unrecognised input keys are not treated as errors.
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
 * Load Wrapper of commonRoomSharedPerson
 * 
 * 
 */
@JsonPropertyOrder({ "commonRoomSharedPerson" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class ResponseInviteSharedDoxUser {

	// Holds keys the reader could not match; the getter exposes this same map for output.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	/**
	 * Load Wrapper of common room shared person
	 * 
	 * 
	 */
	@JsonProperty("commonRoomSharedPerson")
	CommonRoomSharedPerson commonRoomSharedPerson =  new CommonRoomSharedPerson();

	
	/**
	 * Load Wrapper of commonRoomSharedPerson
	 * 
	 */
	@JsonProperty("commonRoomSharedPerson")
	public CommonRoomSharedPerson getCommonRoomSharedPerson() {
		// Gives back the instance created with the object, or whatever the setter last stored.
		return commonRoomSharedPerson;
	}

	/**
	 * Load Wrapper of commonRoomSharedPerson
	 * 
	 */
	@JsonProperty("commonRoomSharedPerson")
	public void setCommonRoomSharedPerson(CommonRoomSharedPerson commonRoomSharedPerson) {
		// Stores the given reference as is; null removes the key from the serialised output.
		this.commonRoomSharedPerson = commonRoomSharedPerson;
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
