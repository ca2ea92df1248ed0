/*
 * Wraps a ServerResponsePermissionUpdate that is created at construction, so getResponse returns
 * non-null unless null is set.
 */
package com.welravik.dto;

public class ResponseFetchPermissionContainer {
    
   private ServerResponsePermissionUpdate response = new ServerResponsePermissionUpdate();

    public ServerResponsePermissionUpdate getResponse() {
        return response;
    }

    public void setResponse(ServerResponsePermissionUpdate response) {
        this.response = response;
    }
    
    
}
