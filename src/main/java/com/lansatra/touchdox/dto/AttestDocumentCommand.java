/*
 * Request body that names a physical document and a user, together with a hash value and security
 * metadata. Jackson writes the four named strings in the declared order and leaves out any that
 * are null. Keys it does not recognise are kept in additionalProperties and emitted again on
 * output. Only the implicit no-argument constructor exists, so instances are filled through the
 * setters.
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
 * All four named fields are Strings, so any of them left unset is omitted. For example, setting
 * only userName produces just {"userName":...} plus any extra keys.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "securityMetadata",
    "hashValue",
    "physicalDocumentUid",
    "userName"
})
public class AttestDocumentCommand {

    @JsonProperty("securityMetadata")
    private String securityMetadata;
    @JsonProperty("hashValue")
    private String hashValue;
    @JsonProperty("physicalDocumentUid")
    private String physicalDocumentUid;
    @JsonProperty("userName")
    private String userName;
    // Filled only by the any-setter and not covered by the property order, so its keys follow the
    // named ones.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The securityMetadata
     */
    @JsonProperty("securityMetadata")
    public String getSecurityMetadata() {
        return securityMetadata;
    }

    /**
     * 
     * @param securityMetadata
     *     The securityMetadata
     */
    @JsonProperty("securityMetadata")
    public void setSecurityMetadata(String securityMetadata) {
        this.securityMetadata = securityMetadata;
    }

    /**
     * 
     * @param hashValue
     *     The hashValue
     */
    @JsonProperty("hashValue")
    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    /**
     * 
     * @return
     *     The hashValue
     */
    @JsonProperty("hashValue")
    public String getHashValue() {
        return hashValue;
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
        // Returns the live map, and its entries appear in the JSON as top-level keys.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A second value for the same key overwrites the first.
        this.additionalProperties.put(name, value);
    }

}
