/*
 * Carries a container id, a private folder code and a user name, all strings that stay null until
 * their setters are called.
 */
package com.welravik.dto;

import java.util.HashMap;
import java.util.Map;

public class PrivateFolderCommand {
    /**
     * The container id is kept as text here, not as a number.
     */
    private String containerId;
    private String privateFolderCode;

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }
    private String userName;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPrivateFolderCode() {
        return privateFolderCode;
    }

    public void setPrivateFolderCode(String privateFolderCode) {
        this.privateFolderCode = privateFolderCode;
    }
}
