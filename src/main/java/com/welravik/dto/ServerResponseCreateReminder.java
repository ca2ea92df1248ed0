/*
 * Wraps a single ResponseServerReminder; the constructor creates an empty one, so getResponse
 * returns non-null unless setResponse is given null.
 */
package com.welravik.dto;

public class ServerResponseCreateReminder {

    private ResponseServerReminder response;

    public ServerResponseCreateReminder() {
        response = new ResponseServerReminder();
    }

    public ResponseServerReminder getResponse() {
        return response;
    }

    public void setResponse(ResponseServerReminder response) {
        this.response = response;
    }
}
