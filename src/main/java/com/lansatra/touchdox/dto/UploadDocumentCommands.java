/*
 * Carries the fields for one document upload (file name, content type, user, target coordinate and
 * container, clip ids, private folder code, scan-later flag, physical document id and a ping id)
 * as a flat JSON object. Each field is public and also has an annotated getter and setter under
 * the same JSON name, so Jackson and callers can use either route. JsonPropertyOrder fixes the
 * output key order to the listed sequence, not the order of declaration. Keys outside this list
 * are kept in additionalProperties and written back out after the declared ones.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
        "coordinateId",
        "containerId",
        "fileName",
        "userName",
        "contentType",
        "clipIds",
        "privateFolderCode",
        "isScanLater",
        "physicalDocId",
        "pingId"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UploadDocumentCommands {

    // The fields are public, so code can assign them directly without the setters; both routes
    // change the same value Jackson serializes.
    @JsonProperty("userName")
    public String userName;
    @JsonProperty("fileName")
    public String fileName;
    @JsonProperty("contentType")
    public String contentType;
    @JsonProperty("coordinateId")
    public String coordinateId;
    @JsonProperty("containerId")
    public String containerId;
    // AddClipIds is nested as a JSON object under clipIds and, like the String fields, is left out
    // of the output while null.
    @JsonProperty("clipIds")
    public AddClipIds clipIds;
    @JsonProperty("privateFolderCode")
    public String privateFolderCode;
    // A Boolean object rather than a primitive, so it has three states: true, false, or null, and
    // null drops isScanLater from the output under NON_NULL.
    @JsonProperty("isScanLater")
    public Boolean isScanLater;
    // A primitive long that defaults to 0 and can never be null, so pingId is always written, for
    // example "pingId":0 when nothing has set it.
    @JsonProperty("pingId")
    public long pingId;
    @JsonProperty("physicalDocId")
    public String physicalDocId;
    // Collects every JSON key not declared above, keyed by name, and is returned by the any-getter
    // without copying.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The userName
     */
    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName The userName
     */
    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return The fileName
     */
    @JsonProperty("fileName")
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName The fileName
     */
    @JsonProperty("fileName")
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return The contentType
     */
    @JsonProperty("contentType")
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType The contentType
     */
    @JsonProperty("contentType")
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @return The coordinateId
     */
    @JsonProperty("coordinateId")
    public String getCoordinateId() {
        return coordinateId;
    }

    /**
     * @param coordinateId The coordinateId
     */
    @JsonProperty("coordinateId")
    public void setCoordinateId(String coordinateId) {
        this.coordinateId = coordinateId;
    }

    /**
     * @return The containerId
     */
    @JsonProperty("containerId")
    public String getContainerId() {
        return containerId;
    }

    /**
     * @param containerId The containerId
     */
    @JsonProperty("containerId")
    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    /**
     * @return The clipIds
     */
    @JsonProperty("clipIds")
    public AddClipIds getClipIds() {
        return clipIds;
    }

    /**
     * @param clipIds The  clipIds
     */
    @JsonProperty("clipIds")
    public void setClipIds(AddClipIds clipIds) {
        this.clipIds = clipIds;
    }

    /**
     * @return The private folder code
     */
    @JsonProperty("privateFolderCode")
    public String getPrivateFolderCode() {
        return privateFolderCode;
    }

    /**
     * @param privateFolderCode The private folder code
     */
    @JsonProperty("privateFolderCode")
    public void setPrivateFolderCode(String privateFolderCode) {
        this.privateFolderCode = privateFolderCode;
    }

    /**
     *
     * @return
     * The isScanLater
     */
    @JsonProperty("isScanLater")
    public Boolean getIsScanLater() {
        return isScanLater;
    }

    /**
     *
     * @param isScanLater
     * The isScanLater
     */
    @JsonProperty("isScanLater")
    public void setIsScanLater(Boolean isScanLater) {
        this.isScanLater = isScanLater;
    }

    /**
     *
     * @return
     *     The pingId
     */
    @JsonProperty("pingId")
    public long getPingId() {
        return pingId;
    }

    /**
     *
     * @param pingId
     *     The pingId
     */
    @JsonProperty("pingId")
    public void setPingId(long pingId) {
        this.pingId = pingId;
    }

    /**
     *
     * @return
     *     The physicalDocId
     */
    @JsonProperty("physicalDocId")
    public String getPhysicalDocId() {
        return physicalDocId;
    }

    /**
     *
     * @param physicalDocId
     *     The physicalDocId
     */
    @JsonProperty("physicalDocId")
    public void setPhysicalDocId(String physicalDocId) {
        this.physicalDocId = physicalDocId;
    }

    /**
     * @return The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * @param name The name
     * @param value The value
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A duplicate unknown key overwrites the earlier entry, so only its last value is kept.
        this.additionalProperties.put(name, value);
    }

}
