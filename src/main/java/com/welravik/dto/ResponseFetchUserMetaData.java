/*
 * Holds a MetadataDto under metadataDto, plus a map that carries any other top-level JSON keys
 * from read to write.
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
    "metadataDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseFetchUserMetaData {

    @JsonProperty("metadataDto")
    private MetadataDto metadataDto;
    private Map<String, Object> additionalProperties = new HashMap();

    // The setter appears before the getter. Jackson pairs them by the shared JsonProperty name, so
    // declaration order has no effect on mapping.
    @JsonProperty("metadataDto")
    public void setMetadataDto(MetadataDto metadataDto) {
        this.metadataDto = metadataDto;
    }

    @JsonProperty("metadataDto")
    public MetadataDto getMetadataDto() {
        return metadataDto;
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
