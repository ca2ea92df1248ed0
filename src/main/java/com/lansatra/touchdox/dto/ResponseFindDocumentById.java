/*
 * Wraps a single DocumentDto under the JSON key "documentDto" for Jackson 1.x, and keeps any other
 * top-level keys in a side map so they are written back out. The field starts null, and because
 * null properties are left out on output, no "documentDto" key appears until setDocumentDto gives
 * it a value.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DocumentDto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Load Wrapper of documentDto
 * 
 */
@JsonPropertyOrder({
    "documentDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseFindDocumentById {
    
    /**
     * Dto to Load documents,folders
     * 
     * 
     */
    @JsonProperty("documentDto")
    private DocumentDto documentDto;
    // Receives every incoming key that matches no property; the getter returns this same map, so
    // entries a caller adds are written as extra top-level keys.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Dto to Load documents,folders
     * 
     */
    @JsonProperty("documentDto")
    public DocumentDto getDocumentDto() {
        return documentDto;
    }

    /**
     * Dto to Load documents,folders
     * 
     */
    @JsonProperty("documentDto")
    public void setDocumentDto(DocumentDto documentDto) {
        this.documentDto = documentDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per unmatched key while reading; if a key repeats, HashMap.put keeps
    // only the later value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

   

}
