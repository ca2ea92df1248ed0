/*
 * Maps a JSON object whose inactiveDocumentDtos property is a list of document DTOs. Every other
 * property it meets is kept in a map and written back out on serialization.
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

@JsonPropertyOrder({ "inactiveDocumentDtos" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class InactiveDocumantDtos {

    // Starts as an empty list, so under NON_NULL it is still written as an empty array unless a
    // caller sets it to null.
    @JsonProperty("inactiveDocumentDtos")
    private List<DocumentDto> inactiveDocumentDtos = new ArrayList<DocumentDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("inactiveDocumentDtos")
    public List<DocumentDto> getInactiveDocumentDtos() {
        return inactiveDocumentDtos;
    }

    @JsonProperty("inactiveDocumentDtos")
    public void setInactiveDocumentDtos(List<DocumentDto> inactiveDocumentDtos) {
        this.inactiveDocumentDtos = inactiveDocumentDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each property not mapped above; a repeated name overwrites the
    // earlier value in the map.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
