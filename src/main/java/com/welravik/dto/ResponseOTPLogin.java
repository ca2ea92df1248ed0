/*
 * Holds one AuthenticationOTPToken, which is null until setAuthenticationToken is called; the
 * getter returns whatever was last set.
 */
package com.welravik.dto;

public class ResponseOTPLogin {
	private AuthenticationOTPToken authenticationToken;

	public AuthenticationOTPToken getAuthenticationToken() {
		return authenticationToken;
	}

	public void setAuthenticationToken(AuthenticationOTPToken authenticationToken) {
		this.authenticationToken = authenticationToken;
	}
}
