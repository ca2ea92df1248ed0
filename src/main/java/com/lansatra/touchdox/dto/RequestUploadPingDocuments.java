/*
 * Builds the JSON request that uploads a document tied to a ping, identified by a physical
 * document id, a content type and a ping id. Unlike the list-based upload request, it writes a
 * single UploadDocumentCommands object directly under uploadDocumentCommand. The constructor fills
 * the eagerly created command, and unknown JSON properties are kept in additionalProperties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UploadDocumentCommands;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "uploadDocumentCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUploadPingDocuments {

    @JsonProperty("uploadDocumentCommand")
    private UploadDocumentCommands uploadDocumentCommand = new UploadDocumentCommands();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // The accessor names are plural, yet @JsonProperty fixes the JSON key to the singular
    // uploadDocumentCommand for both reading and writing.
    @JsonProperty("uploadDocumentCommand")
    public UploadDocumentCommands getUploadDocumentCommands() {
        return uploadDocumentCommand;
    }

    
    
    // pingId is a primitive long, so it is always set and a value of 0 is passed through. The
    // string arguments are copied without checks.
    public RequestUploadPingDocuments(String userName, String fileName,
			String containerId, String physicalDocId, String contentType, long pingId) {
		super();
		
		uploadDocumentCommand.setUserName(userName);
		uploadDocumentCommand.setFileName(fileName);
		uploadDocumentCommand.setContainerId(containerId);
		uploadDocumentCommand.setPhysicalDocId(physicalDocId);
		uploadDocumentCommand.setContentType(contentType);
		uploadDocumentCommand.setPingId(pingId);

		
	}



	/**
     * 
     * @param uploadDocumentCommand
     *     The uploadDocumentCommand
     */
    @JsonProperty("uploadDocumentCommand")
    public void setUploadDocumentCommands(UploadDocumentCommands uploadDocumentCommand) {
        // Replacing the command here discards everything the constructor filled in.
        this.uploadDocumentCommand = uploadDocumentCommand;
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
