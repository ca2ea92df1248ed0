/*
 * Jackson 1.x command body that links a coordinate to a document for a user. The fields are
 * written in the order userName, documentId, coordinateId, privateFolderCode, and any unrecognised
 * keys are kept in a side map.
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
 * NON_DEFAULT omits every property that still equals its value on a newly constructed instance, so
 * ids left at 0 and strings left at null are not written. As a result a coordinateId of 0 cannot
 * be sent: with documentId 42 and coordinateId 0, only documentId appears in the output.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({
        "userName",
        "documentId",
        "coordinateId",
        "privateFolderCode"
})
public class AddCoordinateInDocumentCommand {

    @JsonProperty("coordinateId")
    private long coordinateId;
    @JsonProperty("documentId")
    private long documentId;
    @JsonProperty("privateFolderCode")
    private String privateFolderCode;
    @JsonProperty("userName")
    private String userName;
    // Receives keys that have no matching property through the any-setter, and the any-getter
    // writes them back as top-level keys on output.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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

    /**
     * 
     * @return
     *     The documentId
     */
    @JsonProperty("documentId")
    public long getDocumentId() {
        return documentId;
    }

    /**
     * 
     * @param documentId
     *     The documentId
     */
    @JsonProperty("documentId")
    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    /**
     * 
     * @return
     *     The coordinateId
     */
    @JsonProperty("coordinateId")
    public long getCoordinateId() {
        return coordinateId;
    }

    /**
     * 
     * @param coordinateId
     *     The coordinateId
     */
    @JsonProperty("coordinateId")
    public void setCoordinateId(long coordinateId) {
        this.coordinateId = coordinateId;
    }

    // privateFolderCode stays null, and is therefore omitted from the output, until this setter is
    // called.
    @JsonProperty("privateFolderCode")
    public void setPrivateFolderCode(String privateFolderCode) {
        this.privateFolderCode = privateFolderCode;
    }

    @JsonProperty("privateFolderCode")
    public String getPrivateFolderCode() {
        return privateFolderCode;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
