/*
 * Groups an owner name, a container id, a private folder code and a physical document id into one
 * mutable bean with a getter and setter for each. It has no mapping annotations and no checks: the
 * two long ids stay 0 and the two strings stay null until they are set.
 */
package com.welravik.dto;

public class SecurityLevelCommand {
    private String ownerName;
    private long containerId;
    private String privateFolderCode;
    private long physicalDocumentId;

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPrivateFolderCode() {
        return privateFolderCode;
    }

    public void setPrivateFolderCode(String privateFolderCode) {
        this.privateFolderCode = privateFolderCode;
    }

    public long getPhysicalDocumentId() {
        return physicalDocumentId;
    }

    public void setPhysicalDocumentId(long physicalDocumentId) {
        this.physicalDocumentId = physicalDocumentId;
    }
}
