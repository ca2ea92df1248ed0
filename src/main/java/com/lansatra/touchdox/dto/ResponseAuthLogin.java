/*
 * Receives the login response, mapping its authenticationToken key onto an AuthenticationToken
 * object through the annotated getter and setter; a null token is left out if the object is
 * written again.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "authenticationToken"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseAuthLogin {

	// Stays null when the JSON has no authenticationToken key, so callers should check it before
	// reading the token.
	@JsonProperty("authenticationToken")
	private AuthenticationToken authenticationToken;

	/**
	 * 
	 * @return
	 * The authenticationToken
	 */
	@JsonProperty("authenticationToken")
	public AuthenticationToken getAuthenticationToken() {
	return authenticationToken;
	}

	/**
	 * 
	 * @param authenticationToken
	 * The authenticationToken
	 */
	@JsonProperty("authenticationToken")
	public void setAuthenticationToken(AuthenticationToken authenticationToken) {
	this.authenticationToken = authenticationToken;
	}

}
