/*
 * Wraps one UnverifiedUserForSecurityDto under a response property. The constructor creates an
 * empty one, so getResponse returns it until setResponse replaces it.
 */
package com.welravik.dto;

public class UnverifiedUserForSecurity {

    private UnverifiedUserForSecurityDto response;

    public UnverifiedUserForSecurity() {
        response =new UnverifiedUserForSecurityDto();
    }

    public UnverifiedUserForSecurityDto getResponse() {
        return response;
    }

    public void setResponse(UnverifiedUserForSecurityDto response) {
        this.response = response;
    }
}
