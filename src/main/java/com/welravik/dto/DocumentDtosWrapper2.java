/*
 * Jackson envelope whose documentDtos array maps to a list of DocumentDto, with null fields
 * omitted when written. Unrecognized keys are stored in additionalProperties by the any-setter and
 * emitted again as top-level keys by the any-getter.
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

@JsonPropertyOrder({"documentDtos"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DocumentDtosWrapper2 {
    // Starts empty, so input without a documentDtos key still yields an empty list;
    // setDocumentDtos(null) makes it null, and NON_NULL then drops the key on output.
    @JsonProperty("documentDtos")
    private List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public DocumentDtosWrapper2() {

    }

    public DocumentDtosWrapper2(String value) {

    }

    /**
     * @return The documentDtos
     */
    @JsonProperty("documentDtos")
    public List<DocumentDto> getDocumentDtos() {
        return documentDtos;
    }

    /**
     * @param documentDtos The documentDtos
     */
    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<DocumentDto> documentDtos) {
        this.documentDtos = documentDtos;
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
