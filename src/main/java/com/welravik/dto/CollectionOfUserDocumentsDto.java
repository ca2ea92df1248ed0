/*
 * Wraps a list of DocumentDtosWrapper2 entries under the JSON key documentDtos for Jackson, with
 * the implicit no-argument constructor used when reading. Unknown keys are collected by the
 * any-setter into additionalProperties and re-emitted at top level by the any-getter. The list
 * starts empty, so it is written as an empty array; only a null list is dropped by NON_NULL.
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

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({"documentDtos"})
public class CollectionOfUserDocumentsDto {

    @JsonProperty("documentDtos")
    private List<DocumentDtosWrapper2> documentDtos = new ArrayList<DocumentDtosWrapper2>();

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The documentDtos
     */
    @JsonProperty("documentDtos")
    public List<DocumentDtosWrapper2> getDocumentDtos() {
        return documentDtos;
    }

    /**
     * @param documentDtos The documentDtos
     */
    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<DocumentDtosWrapper2> documentDtos) {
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
