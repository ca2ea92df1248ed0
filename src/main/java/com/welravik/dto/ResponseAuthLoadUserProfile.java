/*
 * Jackson-mapped wrapper exposing one ObfUserDetails value under the JSON key obfUserDetails. The
 * field starts out null, and NON_NULL inclusion leaves the key out of the output while it stays
 * null.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonPropertyOrder({ "obfUserDetails" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseAuthLoadUserProfile {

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
