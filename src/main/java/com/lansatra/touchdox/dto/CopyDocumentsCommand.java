/*
 * Jackson 1.x request body carrying a DocumentDtosId, a destination container id and an optional
 * common room id, used for copying documents into that container. Unknown JSON keys are kept in a
 * side map and written back out.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_DEFAULT omits any property equal to its value in a freshly constructed instance; every field
 * here starts as null, so in practice unset fields are left out.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({
    "documentDtosId",
    "destinationContainerId",
    "commonRoomId"
})
public class CopyDocumentsCommand{
	@JsonProperty("documentDtosId")
    private DocumentDtosId documentDtosId;
    // Public as well as exposed through accessors, so callers can assign it directly; the JSON
    // name stays destinationContainerId either way.
    @JsonProperty("destinationContainerId")
    public String destinationContainerId;
    // Boxed Long so that "no room" can be expressed as null and then omitted from the output.
    @JsonProperty("commonRoomId")
    public Long  commonRoomId;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
    @JsonProperty("documentDtosId")
    public DocumentDtosId getDocumentDtosId() {
        return documentDtosId;
    }

    @JsonProperty("documentDtosId")
    public void setDocumentDtosId(DocumentDtosId documentDtosId) {
        this.documentDtosId = documentDtosId;
    }

    @JsonProperty("destinationContainerId")
	public String getDestinationContainerId() {
		return destinationContainerId;
	}
    
    @JsonProperty("destinationContainerId")
	public void setDestinationContainerId(String destinationContainerId) {
		this.destinationContainerId = destinationContainerId;
	}
    
    @JsonProperty("commonRoomId")
	public void setCommonRoomId(Long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

    @JsonProperty("commonRoomId")
	public Long getCommonRoomId() {
		return commonRoomId;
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
