/*
 * Builds the JSON request that registers a document to be uploaded unscanned, carrying a user,
 * file name, container and coordinate. The constructor builds one command and puts it into the
 * list nested inside the eagerly created UploadUnscannedDocuments wrapper. That wrapper is written
 * under uploadUnscannedDocuments, and unknown JSON properties gather in additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "uploadUnscannedDocuments"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUploadUnscannedDocument {

    @JsonProperty("uploadUnscannedDocuments")
    private UploadUnscannedDocuments uploadUnscannedDocuments = new UploadUnscannedDocuments();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public RequestUploadUnscannedDocument(String userName, String fileName,
			String containerId, String coordinateId) {
		super();
		
	// Unlike the scanned upload request, this command gets no clip ids, scan-later flag or private
	// folder code.
	UploadUnscannedDocumantCommands uploadUnscannedDocumantCommand = new UploadUnscannedDocumantCommands();
		
	uploadUnscannedDocumantCommand.setUserName(userName);
	uploadUnscannedDocumantCommand.setFileName(fileName);
	uploadUnscannedDocumantCommand.setContainerId(containerId);
	uploadUnscannedDocumantCommand.setCoordinateId(coordinateId);
	
		
		
		// Both getters must return non-null, and the last must return the wrapper's own list, or
		// the command added below never reaches the output.
		List<UploadUnscannedDocumantCommands> list= uploadUnscannedDocuments.getUploadUnscannedDocumentCommands().getUploadUnscannedDocumentCommands();
		
		// Inserting at index 0 into an empty list leaves this command as its single element. Any
		// existing entries would shift one place down.
		list.add(0, uploadUnscannedDocumantCommand);
		

	}

	/**
     * 
     * @return
     *     The uploadUnscannedDocuments
     */
    @JsonProperty("uploadUnscannedDocuments")
    public UploadUnscannedDocuments getUploadUnscannedDocuments() {
        return uploadUnscannedDocuments;
    }

    /**
     * 
     * @param uploadUnscannedDocuments
     *     The uploadUnscannedDocuments
     */
    @JsonProperty("uploadUnscannedDocuments")
    public void setUploadUnscannedDocuments(UploadUnscannedDocuments uploadUnscannedDocuments) {
        // Replacing the wrapper after construction discards the command that the constructor
        // added.
        this.uploadUnscannedDocuments = uploadUnscannedDocuments;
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
