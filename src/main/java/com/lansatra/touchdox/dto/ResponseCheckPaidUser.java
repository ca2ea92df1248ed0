/*
 * Has the same shape as the profile-load response: one obfUserDetails key read into an
 * ObfUserDetails field through its annotated setter.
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
public class ResponseCheckPaidUser {

	// Null until set, so callers must handle a response that lacks this key.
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
