/*
 * Binds the JSON key "inactiveDocumentDtos" to a list of InactiveDocumantDtos. Each of those wraps
 * its own DocumentDto list under the same key, so the JSON holds that key at two levels. Keys with
 * no mapped property are kept in a map for the any-getter to write back.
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

/**
 * NON_NULL leaves the list out of the output only when a caller has set it to null; an empty list
 * is still written as [].
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "inactiveDocumentDtos"
})
public class DocumentRecyleBinDto {

    @JsonProperty("inactiveDocumentDtos")
    private List<InactiveDocumantDtos> inactiveDocumentDtos = new ArrayList<InactiveDocumantDtos>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The inactiveDocumentDtos
     */
    @JsonProperty("inactiveDocumentDtos")
    public List<InactiveDocumantDtos> getInactiveDocumentDtos() {
        return inactiveDocumentDtos;
    }

    /**
     * @param inactiveDocumentDtos The inactiveDocumentDtos
     */
    @JsonProperty("inactiveDocumentDtos")
    public void setInactiveDocumentDtos(List<InactiveDocumantDtos> inactiveDocumentDtos) {
        this.inactiveDocumentDtos = inactiveDocumentDtos;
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
