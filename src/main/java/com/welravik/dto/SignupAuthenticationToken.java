/*
 * Binds a sign-up authentication JSON object with five fields: a token, a remote IP address
 * string, nested ObfUserDetails, an int application security number and a two-factor flag. Unknown
 * JSON keys are dropped silently because of ignoreUnknown, whereas the sibling DTOs collect them
 * in a map. Null strings and a null ObfUserDetails are omitted on output, while the int and the
 * boolean are always written, as 0 and false when unset.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "authenticationToken",
        "applicationSecurityNumber",
        "twoFactor",
        "remoteIpAddress",
        "obfUserDetails"
})

public class SignupAuthenticationToken {

    @JsonProperty("authenticationToken")
    private String authenticationToken;
    @JsonProperty("remoteIpAddress")
    private String remoteIpAddress;
    @JsonProperty("obfUserDetails")
    private ObfUserDetails obfUserDetails;

    // These two fields carry @JsonProperty only on the field itself. Their plain accessors still
    // map to the same keys, because Jackson links a field to its getter and setter through the
    // derived names applicationSecurityNumber and twoFactor.
    @JsonProperty("applicationSecurityNumber")
    private int applicationSecurityNumber;
    @JsonProperty("twoFactor")
    private boolean twoFactor;

    @JsonProperty("obfUserDetails")
    public void setObfUserDetails(ObfUserDetails obfUserDetails) {
        this.obfUserDetails = obfUserDetails;
    }

    @JsonProperty("obfUserDetails")
    public ObfUserDetails getObfUserDetails() {
        return this.obfUserDetails;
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
        this.remoteIpAddress = remoteIpAddress;
    }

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
