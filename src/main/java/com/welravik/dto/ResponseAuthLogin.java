/*
 * Wraps a single AuthenticationToken under the JSON key authenticationToken. With NON_NULL
 * inclusion, the key is left out entirely while the token is unset.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonPropertyOrder({
    "authenticationToken"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseAuthLogin {

    // Starts null, so nothing is serialized for this property until the setter is called.
    @JsonProperty("authenticationToken")
    private AuthenticationToken authenticationToken;

    @JsonProperty("authenticationToken")
    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    @JsonProperty("authenticationToken")
    public void setAuthenticationToken(AuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

}
