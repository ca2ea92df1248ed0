/*
 * Wraps a single ShareRoomDocumentResponse; the constructor creates an empty one, so getResponse
 * returns non-null unless setResponse is given null.
 */
package com.welravik.dto;

public class ServerShareRoomDocumentResponse {

    private ShareRoomDocumentResponse response;

    public ServerShareRoomDocumentResponse() {
        response = new ShareRoomDocumentResponse();
    }

    public ShareRoomDocumentResponse getResponse() {
        return response;
    }

    public void setResponse(ShareRoomDocumentResponse response) {
        this.response = response;
    }
}
