/*
 * Holds one UploadMultiStatusResponse; the field starts null until setResponse is called.
 */
package com.welravik.dto;

public class ResponseDocUploadStatusCommand {
    
    private UploadMultiStatusResponse response;

    public UploadMultiStatusResponse getResponse() {
        return response;
    }

    public void setResponse(UploadMultiStatusResponse response) {
        this.response = response;
    }
    
}
