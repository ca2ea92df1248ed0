/*
 * Holds a JSON object whose documentDtos array is read into and written from a list of
 * DocumentDtosWrapper2 elements, with null properties omitted on output. Keys with no matching
 * property are kept in additionalProperties by the any-setter and emitted again by the any-getter.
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

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "documentDtos" })
public class CollectionOfUserDocumentsDto {

    // Initialised empty so callers can add entries without a null check. An empty list is still
    // written as [].
    @JsonProperty("documentDtos")
    private List<DocumentDtosWrapper2> documentDtos = new ArrayList<DocumentDtosWrapper2>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return The documentDtos
     */
    @JsonProperty("documentDtos")
    public List<DocumentDtosWrapper2> getDocumentDtos() {
        return documentDtos;
    }

    /**
     * 
     * @param documentDtos
     *            The documentDtos
     */
    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<DocumentDtosWrapper2> documentDtos) {
        // Keeps the reference passed in, not a copy. A null argument drops the key from output.
        this.documentDtos = documentDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made by a caller appear in the next serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
