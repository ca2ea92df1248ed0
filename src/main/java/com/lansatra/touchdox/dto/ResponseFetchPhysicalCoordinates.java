/*
 * Holds one CollectionOfCoordinate under "collectionOfCoordinate" and collects every other JSON
 * member into a map. Jackson writes that map back as extra top-level members. Null values are not
 * written.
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
    "collectionOfCoordinate"
})
public class ResponseFetchPhysicalCoordinates {

    // Starts null, so the key is absent from output until setCollectionOfCoordinate receives a
    // non-null value.
    @JsonProperty("collectionOfCoordinate")
    private CollectionOfCoordinate collectionOfCoordinate;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The collectionOfCoordinate
     */
    @JsonProperty("collectionOfCoordinate")
    public CollectionOfCoordinate getCollectionOfCoordinate() {
        return collectionOfCoordinate;
    }

    /**
     * 
     * @param collectionOfCoordinate
     *     The collectionOfCoordinate
     */
    @JsonProperty("collectionOfCoordinate")
    public void setCollectionOfCoordinate(CollectionOfCoordinate collectionOfCoordinate) {
        this.collectionOfCoordinate = collectionOfCoordinate;
    }

    // Entries come out after "collectionOfCoordinate" in HashMap iteration order. The map returned
    // is the instance field itself, not a copy.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
