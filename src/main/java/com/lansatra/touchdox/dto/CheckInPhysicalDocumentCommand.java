/*
 * Request body that names a physical container, a physical document and a user, as three strings.
 * Jackson writes them in the declared order and omits null ones. Unrecognised keys pass through
 * additionalProperties in both directions.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Every named field is a String, so a command with, say, only physicalDocumentUid set serializes
 * just that one key.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "physicalContainerId",
    "physicalDocumentUid",
    "userName"
})
public class CheckInPhysicalDocumentCommand {
    @JsonProperty("physicalContainerId")
    private String physicalContainerId;
    @JsonProperty("physicalDocumentUid")
    private String physicalDocumentUid;
    @JsonProperty("userName")
    private String userName;
    // Filled only by the any-setter during deserialization. Its entries are written after the
    // named keys.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    
    /**
     * 
     * @return
     *     The physicalContainerId
     */
    @JsonProperty("physicalContainerId")
    public String getPhysicalContainerId() {
        return physicalContainerId;
    }

    /**
     * 
     * @param physicalContainerId
     *     The physicalContainerId
     */
    @JsonProperty("physicalContainerId")
    public void setPhysicalContainerId(String physicalContainerId) {
        this.physicalContainerId = physicalContainerId;
    }

    /**
     * 
     * @return
     *     The physicalDocumentUid
     */
    @JsonProperty("physicalDocumentUid")
    public String getPhysicalDocumentUid() {
        return physicalDocumentUid;
    }

    /**
     * 
     * @param physicalDocumentUid
     *     The physicalDocumentUid
     */
    @JsonProperty("physicalDocumentUid")
    public void setPhysicalDocumentUid(String physicalDocumentUid) {
        this.physicalDocumentUid = physicalDocumentUid;
    }

    /**
     * 
     * @return
     *     The userName
     */
    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    /**
     * 
     * @param userName
     *     The userName
     */
    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so any change a caller makes to it shows up in the
        // next serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // Jackson calls this once for each unmatched key. If the same key appears twice, the last
        // value wins.
        this.additionalProperties.put(name, value);
    }

}
