/*
 * Jackson-bound token returned by sign-up, holding the token string, a security number, a
 * two-factor switch, the remote IP address and user details. Unknown JSON properties are skipped
 * on read, and null properties are left out on write, with the rest written in the listed order.
 */
package com.lansatra.touchdox.activities;

import com.welravik.dto.ObfUserDetails;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "authenticationToken",
        "applicationSecurityNumber",
        "twoFactor",
        "remoteIpAddress",
        "obfUserDetails"
        })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SignupAuthenticationToken {
	@JsonProperty("authenticationToken")
    private String authenticationToken;
    // Nested user details object, deserialised into ObfUserDetails; null when the reply omits it.
    @JsonProperty("obfUserDetails")
    private ObfUserDetails obfUserDetails;
    @JsonProperty("remoteIpAddress")
    private String remoteIpAddress;
	// The int and boolean fields are primitives, so NON_NULL never omits them, and a reply lacking
	// them leaves 0 and false.
	@JsonProperty("applicationSecurityNumber")
    private int applicationSecurityNumber;
	@JsonProperty("twoFactor")
    private boolean twoFactor;
	
	/**
	 * 
	 * @param obfUserDetails Object
	 *     The obfUserDetails
	 */
	@JsonProperty("obfUserDetails")
	public void setObfUserDetails(ObfUserDetails obfUserDetails){
		this.obfUserDetails = obfUserDetails;
	}

	/**
	 * 
	 * @return
	 *     The obfUserDetails
	 */
	@JsonProperty("obfUserDetails")
	public ObfUserDetails getObfUserDetails(){
		return obfUserDetails;
	}

	/**
	 * 
	 * @return
	 *     The authenticationToken
	 */
	@JsonProperty("authenticationToken")
	public String getAuthenticationToken() {
		return authenticationToken;
	}

	/**
	 * 
	 * @param authenticationToken
	 *     The authenticationToken
	 */
	@JsonProperty("authenticationToken")
	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	/**
	 * 
	 * @return
	 *     The remoteIpAddress
	 */
    @JsonProperty("remoteIpAddress")
    public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	/**
	 * 
	 * @param remoteIpAddress 
	 *     The remoteIpAddress
	 */
    @JsonProperty("remoteIpAddress")
	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress = remoteIpAddress;
	}

	// These accessors carry no annotation; the annotation on the field binds the property, so they
	// still map to applicationSecurityNumber and twoFactor.
	public void setApplicationSecurityNumber(int applicationSecurityNumber) {
		this.applicationSecurityNumber = applicationSecurityNumber;
		
	}

	public int getApplicationSecurityNumber() {
		return applicationSecurityNumber;
	}

	public void setTwoFactor(boolean twoFactor) {
		this.twoFactor = twoFactor;
		
	}

	public boolean isTwoFactor() {
		return twoFactor;
	}
	
	

}
