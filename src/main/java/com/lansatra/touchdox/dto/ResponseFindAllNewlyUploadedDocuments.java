/*
 * Binds a CollectionOfUserDocumentsDto under "collectionOfUserDocumentsDto" and collects unmatched
 * JSON members in a map. Jackson serializes that map again as extra members after it. Null fields
 * are skipped.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonSerialize( include = Inclusion.NON_NULL)
@JsonPropertyOrder({
        "collectionOfUserDocumentsDto"
})
public class ResponseFindAllNewlyUploadedDocuments {

    // Null until the setter runs, so the key is absent from a fresh instance's JSON.
    @JsonProperty("collectionOfUserDocumentsDto")
    private CollectionOfUserDocumentsDto collectionOfUserDocumentsDto;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The collectionOfUserDocumentsDto
     */
    @JsonProperty("collectionOfUserDocumentsDto")
    public CollectionOfUserDocumentsDto getCollectionOfUserDocumentsDto() {
        return collectionOfUserDocumentsDto;
    }

    /**
     * @param collectionOfUserDocumentsDto The collectionOfUserDocumentsDto
     */
    @JsonProperty("collectionOfUserDocumentsDto")
    public void setCollectionOfUserDocumentsDto(CollectionOfUserDocumentsDto collectionOfUserDocumentsDto) {
        this.collectionOfUserDocumentsDto = collectionOfUserDocumentsDto;
    }

    // Returns the field rather than a copy, so callers can add members to the output. Their order
    // follows HashMap iteration.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A duplicate name overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
