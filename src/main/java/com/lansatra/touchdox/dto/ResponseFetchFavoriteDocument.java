/*
 * Binds a JSON object whose "documentDto" member is a list of DocumentDto. Any other member read
 * in lands in the additional-properties map, whose entries are written back out as sibling
 * members. Null fields are omitted.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
    "documentDto"
})
public class ResponseFetchFavoriteDocument {

    // Because the list starts empty rather than null, serializing before any setter call yields
    // "documentDto": []. A caller can also add to the list returned by the getter directly.
    @JsonProperty("documentDto")
    private List<DocumentDto> documentDto = new ArrayList<DocumentDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The documentDto
     */
    @JsonProperty("documentDto")
    public List<DocumentDto> getDocumentDto() {
        return documentDto;
    }

    /**
     * 
     * @param documentDto
     *     The documentDto
     */
    @JsonProperty("documentDto")
    public void setDocumentDto(List<DocumentDto> documentDto) {
        this.documentDto = documentDto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per unrecognised member, and a later duplicate name replaces the
    // earlier value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
