/*
 * Wraps an imported MetadataDto under "metadataDto" and routes unbound JSON members into a map
 * that Jackson emits again after it. Null members are not written.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.MetadataDto;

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
    "metadataDto"
})
public class ResponseFetchUserMetaData {

    // Null until setMetadataDto runs, so a fresh instance serializes without this key.
    @JsonProperty("metadataDto")
    private MetadataDto metadataDto;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param metadataDto
     *     The metadataDto
     */
    @JsonProperty("metadataDto")
    public void setMetadataDto(MetadataDto metadataDto) {
        this.metadataDto = metadataDto;
    }

    /**
     * 
     * @return
     *     The metadataDto
     */
    @JsonProperty("metadataDto")
    public MetadataDto getMetadataDto() {
        return metadataDto;
    }

    // Entries are written after "metadataDto" in HashMap iteration order.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Stores each unknown member by name, and the last value for a repeated name wins. Stored
    // entries are written back through getAdditionalProperties.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
