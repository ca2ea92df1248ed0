/*
 * Wraps one DocumentRecyleBinDto under the key "documentRecyleBinDto" for Jackson 1.x, and
 * preserves unmatched top-level keys in a map that is written back out. A response whose DTO was
 * never set serialises without that key because nulls are excluded.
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
 * Load Wrapper of documentRecyleBinDto
 * 
 */
@JsonPropertyOrder({
    "documentRecyleBinDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetInactiveDocument {
    
    @JsonProperty("documentRecyleBinDto")
    private DocumentRecyleBinDto documentRecyleBinDto;
    // Both any-accessors use this one map, so keys read from input appear again as sibling keys on
    // output.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

   
    @JsonProperty("documentRecyleBinDto")
    public DocumentRecyleBinDto getDocumentRecyleBinDto() {
        return documentRecyleBinDto;
    }

   
    @JsonProperty("documentRecyleBinDto")
    public void setDocumentRecyleBinDto(DocumentRecyleBinDto documentRecyleBinDto) {
        this.documentRecyleBinDto = documentRecyleBinDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // HashMap.put means a key arriving twice ends up with only its later value.
        this.additionalProperties.put(name, value);
    }

   

}
