/*
 * Jackson-bound wrapper for a sign-up response whose only JSON property, authenticationToken,
 * holds the nested token object; serialising leaves the property out when it is null.
 */
package com.lansatra.touchdox.activities;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder("authenticationToken")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseAuthSignUp {

	/**
	 * Reading JSON without this property leaves the field null, and writing then omits it.
	 */
	@JsonProperty("authenticationToken")
	private SignupAuthenticationToken authenticationToken;

	/**
     * 
     * @return
     *     The authenticationToken
     */
    @JsonProperty("authenticationToken")
    public SignupAuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    /**
     * 
     * @param signupAuthenticationToken
     *     The authenticationToken
     */
    @JsonProperty("authenticationToken")
    public void setAuthenticationToken(SignupAuthenticationToken signupAuthenticationToken) {
        this.authenticationToken = signupAuthenticationToken;
    }
   
}
