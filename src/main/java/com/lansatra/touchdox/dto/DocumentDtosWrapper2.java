/*
 * Wraps a list of DocumentDto objects under one JSON key, "documentDtos", for Jackson to read or
 * write. Other keys in the input go into a side map and are written back out beside the list, so
 * unknown fields survive a round trip.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DocumentDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "documentDtos"
})
public class DocumentDtosWrapper2 {

    @JsonProperty("documentDtos")
    private List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
    // Filled by the any-setter with each JSON key that has no mapped property; a repeated key
    // keeps its last value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public DocumentDtosWrapper2() {
    }

    // The string is ignored, so the instance is the same as one from the no-argument constructor,
    // with an empty list.
    public DocumentDtosWrapper2(String mockString) {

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
