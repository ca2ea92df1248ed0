/*
 * Jackson-mapped authentication token that adds an ObfUserDetails object and a user event log to
 * the basic token values. Unknown JSON keys are dropped because of ignoreUnknown. Null references
 * are left out of the output, while the int and the boolean are always written. The event log
 * starts as a fresh UserEventLogDto, so it is non-null unless a caller or the JSON sets it to
 * null.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.UserEventLogDto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonPropertyOrder({ "authenticationToken", "applicationSecurityNumber", "twoFactor", "remoteIpAddress", "obfUserDetails", "userEventLogDto" })
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class AuthenticationOTPToken {

	@JsonProperty("authenticationToken")
	private String authenticationToken;
	@JsonProperty("applicationSecurityNumber")
	private int applicationSecurityNumber;
	@JsonProperty("twoFactor")
	private boolean twoFactor;
	@JsonProperty("remoteIpAddress")
	private String remoteIpAddress;

	@JsonProperty("obfUserDetails")
	private ObfUserDetails obfUserDetails;

	// Each instance creates its own log object, so two tokens share one only if the same log is
	// set on both.
	@JsonProperty("userEventLogDto")
	private UserEventLogDto userEventLogDto = new UserEventLogDto();
	
	public AuthenticationOTPToken() {
	}
	
	
	@JsonProperty("userEventLogDto")
	public UserEventLogDto getUserEventLogDto() {
		return userEventLogDto;
	}

	@JsonProperty("userEventLogDto")
	public void setUserEventLogDto(UserEventLogDto userEventLogDto) {
		this.userEventLogDto = userEventLogDto;
	}

	@JsonProperty("obfUserDetails")
	public void setObfUserDetails(ObfUserDetails obfUserDetails) {
		this.obfUserDetails=obfUserDetails;
	}
	@JsonProperty("obfUserDetails")
	public ObfUserDetails getObfUserDetails(){
		return obfUserDetails;
	}

	@JsonProperty("authenticationToken")
	public String getAuthenticationToken() {
		return authenticationToken;
	}

	@JsonProperty("authenticationToken")
	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	@JsonProperty("remoteIpAddress")
	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	@JsonProperty("remoteIpAddress")
	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress=remoteIpAddress;
	}


	// This pair has no @JsonProperty of its own, but the field carries one, and bean naming gives
	// the same key, applicationSecurityNumber, that appears in the property order.
	public void setApplicationSecurityNumber(int applicationSecurityNumber) {
		this.applicationSecurityNumber = applicationSecurityNumber;
	}


	public int getApplicationSecurityNumber() {
		return this.applicationSecurityNumber;
	}


	// Because of the boolean "is" prefix convention, Jackson reads isTwoFactor as the property
	// twoFactor, which matches the annotated field.
	public void setTwoFactor(boolean twoFactor) {
		this.twoFactor=twoFactor;

	}


	public boolean isTwoFactor() {
		return this.twoFactor;
	}

	

}
