/*
 * Holds the user profile returned after authentication, read from a JSON object whose
 * obfUserDetails key maps to an ObfUserDetails value through the annotated setter.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.ObfUserDetails;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "obfUserDetails"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseAuthLoadUserProfile {

	// Null until the response is read or the setter is called.
	@JsonProperty("obfUserDetails")
	private ObfUserDetails obfUserDetails;

	@JsonProperty("obfUserDetails")
	public ObfUserDetails getObfUserDetails() {
	return obfUserDetails;
	}

	@JsonProperty("obfUserDetails")
	public void setObfUserDetails(ObfUserDetails obfUserDetails) {
	this.obfUserDetails = obfUserDetails;
	}

}
