/*
 * Bundles the fields of a document move for Jackson: a DocumentDtosId plus four strings
 * (destination container id, uncategorized bin id, password, privateFolderCode), written in that
 * declared order. Callers set only the fields they need and then serialize, and only the set
 * fields reach the JSON.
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
 * Uses NON_DEFAULT rather than NON_NULL: a property is written only if it differs from its value
 * on a freshly built instance. Every field here starts null, so fields that were never set are
 * left out.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({
        "documentDtosId",
        "selectedDestinationContainerId",
        "selectedUncategorizedBinId",
        "password",
        "privateFolderCode"
})
public class MoveDocumentsCommand {


    @JsonProperty("documentDtosId")
    private DocumentDtosId documentDtosId;
    // Sent only when a caller sets it; while it is null the key is absent from the output.
    @JsonProperty("password")
    private String password;
    @JsonProperty("privateFolderCode")
    private String privateFolderCode;
    // These ids are strings, not numbers, so they are written as JSON strings exactly as given.
    @JsonProperty("selectedDestinationContainerId")
    private String selectedDestinationContainerId;
    @JsonProperty("selectedUncategorizedBinId")
    private String selectedUncategorizedBinId;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The documentDtosId
     */
    @JsonProperty("documentDtosId")
    public DocumentDtosId getDocumentDtosId() {
        return documentDtosId;
    }

    /**
     * @param documentDtosId The documentDtosId
     */
    @JsonProperty("documentDtosId")
    public void setDocumentDtosId(DocumentDtosId documentDtosId) {
        this.documentDtosId = documentDtosId;
    }

    /**
     * @return The selectedDestinationContainerId
     */
    @JsonProperty("selectedDestinationContainerId")
    public String getSelectedDestinationContainerId() {
        return selectedDestinationContainerId;
    }

    /**
     * @param selectedDestinationContainerId The selectedDestinationContainerId
     */
    @JsonProperty("selectedDestinationContainerId")
    public void setSelectedDestinationContainerId(String selectedDestinationContainerId) {
        this.selectedDestinationContainerId = selectedDestinationContainerId;
    }

    /**
     * @return The selectedUncategorizedBinId
     */
    @JsonProperty("selectedUncategorizedBinId")
    public String getSelectedUncategorizedBinId() {
        return selectedUncategorizedBinId;
    }

    /**
     * @param selectedUncategorizedBinId The selectedUncategorizedBinId
     */
    @JsonProperty("selectedUncategorizedBinId")
    public void setSelectedUncategorizedBinId(String selectedUncategorizedBinId) {
        this.selectedUncategorizedBinId = selectedUncategorizedBinId;
    }

    /**
     * @return The password
     */
    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    /**
     * @param password The password
     */
    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    // The setter comes before its getter here, but the same @JsonProperty name on both ties them
    // to one property, so their order in the source does not matter.
    @JsonProperty("privateFolderCode")
    public void setPrivateFolderCode(String code) {
        privateFolderCode = code;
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
        // Collects JSON keys not declared above, keeping the last value for a repeated key.
        this.additionalProperties.put(name, value);
    }

}
