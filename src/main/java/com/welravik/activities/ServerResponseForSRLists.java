/*
 * Holds one SRListsResponseBody, created empty so that getResponse returns non-null unless
 * setResponse is given null.
 */
package com.welravik.activities;

public class ServerResponseForSRLists {
    private SRListsResponseBody response=new SRListsResponseBody();

    public SRListsResponseBody getResponse() {
        return response;
    }

    public void setResponse(SRListsResponseBody response) {
        this.response = response;
    }
}
