/*
 * Holds one DocumentDto under documentDto. Other top-level keys are kept in a side map so they
 * survive a deserialize-then-serialize round trip.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
    "documentDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFindDocumentById {

    // Starts null; an unset document yields JSON with no documentDto key, only the extra
    // properties if there are any.
    @JsonProperty("documentDto")
    private DocumentDto documentDto;
    private Map<String, Object> additionalProperties = new HashMap();

    @JsonProperty("documentDto")
    public DocumentDto getDocumentDto() {
        return documentDto;
    }

    @JsonProperty("documentDto")
    public void setDocumentDto(DocumentDto documentDto) {
        this.documentDto = documentDto;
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
