/*
 * Holds a DocumentRecyleBinDto under documentRecyleBinDto. Keys not modelled here pass through the
 * any-setter into a map and are written back by the any-getter, so unrecognised fields survive a
 * round trip.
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
    "documentRecyleBinDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseGetInactiveDocument {

    // Null until set; NON_NULL inclusion then keeps documentRecyleBinDto out of the JSON.
    @JsonProperty("documentRecyleBinDto")
    private DocumentRecyleBinDto documentRecyleBinDto;
    private Map<String, Object> additionalProperties = new HashMap();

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
        this.additionalProperties.put(name, value);
    }

}
