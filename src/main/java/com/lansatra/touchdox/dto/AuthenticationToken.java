/*
 * Bundles an authentication token string with the remote address, user details, an event-log
 * object, a number and a two-factor flag for JSON exchange. Unlike the other DTOs here it keeps no
 * map of extra keys; ignoreUnknown makes Jackson skip unmatched keys instead of failing. The int
 * and boolean accessors carry no annotations and are matched to their fields through the getX, isX
 * and setX naming that Jackson uses.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.ObfUserDetails;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Without ignoreUnknown, an unexpected key in the JSON would stop deserialization with an error.
 * With it, such keys are discarded silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "authenticationToken",
    "applicationSecurityNumber",
    "twoFactor",
    "remoteIpAddress",
    "obfUserDetails",
    "userEventLogDto"
})
public class AuthenticationToken {

    @JsonProperty("authenticationToken")
    private String authenticationToken;
    @JsonProperty("remoteIpAddress")
    private String remoteIpAddress;
    @JsonProperty("obfUserDetails")
    private ObfUserDetails obfUserDetails;
    // Created eagerly, so the getter on a fresh object returns a usable instance rather than null.
    // Because it is non-null it is always serialized despite NON_NULL, unless the setter is later
    // given null.
    @JsonProperty("userEventLogDto")
    private UserEventLogDto userEventLogDto = new UserEventLogDto();
    // A primitive int, so it defaults to 0 and is always written.
    @JsonProperty("applicationSecurityNumber")
    private int applicationSecurityNumber;
    // A primitive boolean, so it defaults to false and is always written.
    @JsonProperty("twoFactor")
    private boolean twoFactor;

    /**
     * 
     * @return userEventLogDto
     */
	@JsonProperty("userEventLogDto")
	public UserEventLogDto getUserEventLogDto() {
		return userEventLogDto;
	}

    /**
     * @param userEventLogDto
     */
	@JsonProperty("userEventLogDto")
	public void setUserEventLogDto(UserEventLogDto userEventLogDto) {
		// Accepts null, in which case NON_NULL leaves userEventLogDto out of the JSON.
		this.userEventLogDto = userEventLogDto;
	}

	/**
     * 
     * @param obfUserDetails
     *            The ObfUserDetails
     */
    @JsonProperty("obfUserDetails")
    public void setObfUserDetails(ObfUserDetails obfUserDetails) {
        this.obfUserDetails = obfUserDetails;
    }

    /**
     * 
     * @return obfUserDetails
     *            The obfUserDetails
     */
    @JsonProperty("obfUserDetails")
    public ObfUserDetails getObfUserDetails() {
        return obfUserDetails;
    }

    /**
     * 
     * @return authenticationToken
     */
    @JsonProperty("authenticationToken")
    public String getAuthenticationToken() {
        return authenticationToken;
    }

    /**
     * 
     * @param authenticationToken
     *            The authenticationToken
     */
    @JsonProperty("authenticationToken")
    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    /**
     * 
     * @return remoteIpAddress
     */
    @JsonProperty("remoteIpAddress")
    public String getRemoteIpAddress() {
        return remoteIpAddress;
    }

    /**
     * 
     * @param remoteIpAddress
     *            The remoteIpAddress
     */
    @JsonProperty("remoteIpAddress")
    public void setRemoteIpAddress(String remoteIpAddress) {
        this.remoteIpAddress = remoteIpAddress;
    }

    /**
     * 
     * @param applicationSecurityNumber
     */
    public void setApplicationSecurityNumber(int applicationSecurityNumber) {
        // Has no @JsonProperty of its own. The field annotation and the bean-style name both map
        // it to "applicationSecurityNumber".
        this.applicationSecurityNumber= applicationSecurityNumber;
    }

    /**
     * 
     * @return applicationSecurityNumber
     */
    public int getApplicationSecurityNumber() {
        return applicationSecurityNumber;
    }

    /**
     * 
     * @param twoFactor
     */
    public void setTwoFactor(boolean twoFactor) {
        // Jackson pairs this with isTwoFactor as the "twoFactor" property through the is/set
        // naming convention.
        this.twoFactor = twoFactor;
    }

    /**
     * 
     * @return twoFactor
     */
    public boolean isTwoFactor() {
        return twoFactor;
    }
}
