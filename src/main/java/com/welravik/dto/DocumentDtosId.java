/*
 * Jackson payload carrying a single documentDtosId string, with null fields left out on output.
 * JSON keys other than documentDtosId are caught by the any-setter into additionalProperties and
 * written back as top-level keys by the any-getter, so unknown fields survive a read-write round
 * trip.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({"documentDtosId"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DocumentDtosId {

    @JsonProperty("documentDtosId")
    private String documentDtosId;
    // Keyed by JSON property name; a repeated key overwrites the earlier value because HashMap.put
    // replaces it.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The documentDtosId
     */
    @JsonProperty("documentDtosId")
    public String getDocumentDtosId() {
        return documentDtosId;
    }

    /**
     * @param documentDtosId The documentDtosId
     */
    @JsonProperty("documentDtosId")
    public void setDocumentDtosId(String documentDtosId) {
        this.documentDtosId = documentDtosId;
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
