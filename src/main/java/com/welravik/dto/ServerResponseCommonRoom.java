/*
 * Wraps a single ResponseNewCommonRoom; the constructor creates an empty one, so getResponse
 * returns non-null unless setResponse is given null.
 */
package com.welravik.dto;

public class ServerResponseCommonRoom {

    private ResponseNewCommonRoom response;

    public ServerResponseCommonRoom() {
        response = new ResponseNewCommonRoom();
    }

    public ResponseNewCommonRoom getResponse() {
        return response;
    }

    public void setResponse(ResponseNewCommonRoom response) {
        this.response = response;
    }
}
