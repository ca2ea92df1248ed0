/*
 * Wraps a single SRDocumentResponseBody; the constructor creates an empty one, so getResponse
 * returns non-null unless setResponse is given null.
 */
package com.welravik.dto;

public class ServerResponseForSRDocument {

    private SRDocumentResponseBody response;

    public ServerResponseForSRDocument() {
        this.response = new SRDocumentResponseBody();
    }

    public SRDocumentResponseBody getResponse() {
        return response;
    }

    public void setResponse(SRDocumentResponseBody response) {
        this.response = response;
    }
}
