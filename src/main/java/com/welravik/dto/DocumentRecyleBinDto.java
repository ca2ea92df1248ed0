/*
 * Jackson envelope mapping the inactiveDocumentDtos array to InactiveDocumantDtos entries,
 * omitting null fields when written. Keys it does not declare go into additionalProperties through
 * the any-setter and are written back at top level by the any-getter.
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

@JsonPropertyOrder({"inactiveDocumentDtos"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DocumentRecyleBinDto {

    // Initialized empty, so a response missing this key leaves an empty list rather than null; the
    // setter can still replace it with null.
    @JsonProperty("inactiveDocumentDtos")
    private List<InactiveDocumantDtos> inactiveDocumentDtos = new ArrayList<InactiveDocumantDtos>();
    // Collects undeclared JSON keys; a repeated key keeps only its last value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The inactiveDocumentDtos
     */
    @JsonProperty("inactiveDocumentDtos")
    public List<InactiveDocumantDtos> getInactiveDocumentDtos() {
        return inactiveDocumentDtos;
    }

    /**
     * @param inactiveDocumentDtos The inactiveDocumentDtos
     */
    @JsonProperty("inactiveDocumentDtos")
    public void setInactiveDocumentDtos(List<InactiveDocumantDtos> inactiveDocumentDtos) {
        this.inactiveDocumentDtos = inactiveDocumentDtos;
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
