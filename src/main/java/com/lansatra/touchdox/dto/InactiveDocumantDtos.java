/*
 * Wraps a DocumentDto list under the key "inactiveDocumentDtos". DocumentRecyleBinDto holds a list
 * of these, which gives the nested shape
 * {"inactiveDocumentDtos":[{"inactiveDocumentDtos":[...]}]}. Unknown keys are preserved through
 * the any-setter map.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DocumentDto;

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
@JsonPropertyOrder({
        "inactiveDocumentDtos"
})
public class InactiveDocumantDtos {

    // Starts as an empty list, so a fresh instance serializes as [] rather than being omitted; a
    // JSON null would go through the setter and replace it with null.
    @JsonProperty("inactiveDocumentDtos")
    private List<DocumentDto> inactiveDocumentDtos = new ArrayList<DocumentDto>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The inactiveDocumentDtos
     */
    @JsonProperty("inactiveDocumentDtos")
    public List<DocumentDto> getInactiveDocumentDtos() {
        return inactiveDocumentDtos;
    }

    /**
     * @param inactiveDocumentDtos The inactiveDocumentDtos
     */
    @JsonProperty("inactiveDocumentDtos")
    public void setInactiveDocumentDtos(List<DocumentDto> inactiveDocumentDtos) {
        this.inactiveDocumentDtos = inactiveDocumentDtos;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called once for each JSON key that matches no declared property during deserialization.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
