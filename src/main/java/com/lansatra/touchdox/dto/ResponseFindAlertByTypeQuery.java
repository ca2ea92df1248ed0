/*
 * Carries one CollectionOfAlertDto under "collectionOfAlertDto" and keeps every unrecognised JSON
 * member in a map. That map is emitted again as extra top-level members. Null values are not
 * serialized.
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
    "collectionOfAlertDto"
})
public class ResponseFindAlertByTypeQuery {

    // Starts null, and the key appears in output only after a non-null value is set.
    @JsonProperty("collectionOfAlertDto")
    private CollectionOfAlertDto collectionOfAlertDto;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The collectionOfAlertDto
     */
    @JsonProperty("collectionOfAlertDto")
    public CollectionOfAlertDto getCollectionOfAlertDto() {
        return collectionOfAlertDto;
    }

    /**
     * 
     * @param collectionOfAlertDto
     *     The collectionOfAlertDto
     */
    @JsonProperty("collectionOfAlertDto")
    public void setCollectionOfAlertDto(CollectionOfAlertDto collectionOfAlertDto) {
        this.collectionOfAlertDto = collectionOfAlertDto;
    }

    // Returns the live map, so changes made by callers show up in the next serialization, ordered
    // as the HashMap iterates.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated name keeps only the last value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
