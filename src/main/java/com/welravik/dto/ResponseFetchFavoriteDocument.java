/*
 * Carries a list of DocumentDto under documentDto; extra top-level keys are kept in a map and
 * written back out.
 */
package com.welravik.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder({
    "documentDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchFavoriteDocument {

    // Starts as an empty ArrayList. NON_NULL skips only nulls, so an unset list serializes as
    // documentDto: [] rather than being left out.
    @JsonProperty("documentDto")
    private List<DocumentDto> documentDto = new ArrayList();
    private Map<String, Object> additionalProperties = new HashMap();

    @JsonProperty("documentDto")
    public List<DocumentDto> getDocumentDto() {
        return documentDto;
    }

    @JsonProperty("documentDto")
    public void setDocumentDto(List<DocumentDto> documentDto) {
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
