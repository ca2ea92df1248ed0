/*
 * Carries one string under "documentUids" for Jackson binding; extra JSON keys are captured in a
 * map on read and re-emitted as top-level keys on write.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "documentUids"
})
public class DocumentUids {

    // A single String rather than a list; it starts null, and while null it is left out of the
    // serialized JSON.
    @JsonProperty("documentUids")
    private String documentUids;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The documentUids
     */
    @JsonProperty("documentUids")
    public String getDocumentUids() {
        return documentUids;
    }

    /**
     * @param documentUids The documentUids
     */
    @JsonProperty("documentUids")
    public void setDocumentUids(String documentUids) {
        this.documentUids = documentUids;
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
