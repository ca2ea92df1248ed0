/*
 * Describes one document upload: file name, content type, owner, target coordinate and container,
 * tag and clip names, clip ids, private folder code, scan-later and stamp flags, a ping id and a
 * physical document id. Most fields are public and also have getters and setters, so callers may
 * use either route. The two name lists are private and start empty, while every other reference
 * field starts null.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.AddClipIds;
import java.util.ArrayList;
import java.util.List;

public class UploadDocumentCommands {

    public String fileName;
    public String userName;
    public String contentType;
    public String coordinateId;
    public String containerId;
    /**
     * Starts as an empty list. setTagNames stores whatever reference it receives, so a caller that
     * passes null leaves this field null.
     */
    private List<String> tagNames = new ArrayList<>();
    /**
     * Same rule as tagNames: starts empty and is replaced by reference.
     */
    private List<String> clipNames = new ArrayList<>();
    /**
     * A separate AddClipIds object, independent of clipNames. Nothing here keeps the two
     * consistent.
     */
    public AddClipIds clipIds;
    public String privateFolderCode;
    /**
     * Boxed Boolean, so it has three states: null (not set), true and false. Unboxing a null value
     * throws a NullPointerException.
     */
    public Boolean isScanLater;
    /**
     * Boxed like isScanLater, so it starts null rather than false.
     */
    public Boolean stamp;
    /**
     * Primitive, so it defaults to 0 when it is never set.
     */
    public long pingId;
    public String physicalDocId;

    public Boolean getStamp() {
        return stamp;
    }

    public void setStamp(Boolean stamp) {
        this.stamp = stamp;
    }

    public List<String> getClipNames() {
        return clipNames;
    }

    public void setClipNames(List<String> clipNames) {
        this.clipNames = clipNames;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCoordinateId() {
        return coordinateId;
    }

    public void setCoordinateId(String coordinateId) {
        this.coordinateId = coordinateId;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public AddClipIds getClipIds() {
        return clipIds;
    }

    public void setClipIds(AddClipIds clipIds) {
        this.clipIds = clipIds;
    }

    public String getPrivateFolderCode() {
        return privateFolderCode;
    }

    public void setPrivateFolderCode(String privateFolderCode) {
        this.privateFolderCode = privateFolderCode;
    }

    /**
     * The getter keeps the "Is" in its name, so bean tools derive the property name isScanLater
     * from it.
     */
    public Boolean getIsScanLater() {
        return isScanLater;
    }

    public void setIsScanLater(Boolean isScanLater) {
        this.isScanLater = isScanLater;
    }

    public long getPingId() {
        return pingId;
    }

    public void setPingId(long pingId) {
        this.pingId = pingId;
    }

    public String getPhysicalDocId() {
        return physicalDocId;
    }

    public void setPhysicalDocId(String physicalDocId) {
        this.physicalDocId = physicalDocId;
    }
}
