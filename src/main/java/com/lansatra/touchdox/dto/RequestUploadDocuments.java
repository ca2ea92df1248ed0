/*
 * Builds the JSON request that uploads a document record under the key uploadDocuments, with a
 * scan-later flag, clip ids and a private folder code. The constructor fills a single
 * UploadDocumentCommands item. It then inserts that item into the list held two levels down inside
 * the eagerly created UploadDocumantCommands wrapper. Unknown JSON properties are stored in
 * additionalProperties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UploadDocumentCommands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "uploadDocuments"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUploadDocuments {

    @JsonProperty("uploadDocuments")
    private UploadDocumantCommands uploadDocuments = new UploadDocumantCommands();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public RequestUploadDocuments(String userName, String fileName,
			String containerId, String coordinateId, boolean isScanLater, List<String> clips, String privateFolderCode) {
		super();
		
		UploadDocumentCommands uploadDocumentCommand  = new UploadDocumentCommands();
		uploadDocumentCommand.setUserName(userName);
		uploadDocumentCommand.setFileName(fileName);
		uploadDocumentCommand.setContainerId(containerId);
		uploadDocumentCommand.setCoordinateId(coordinateId);
		uploadDocumentCommand.setIsScanLater(isScanLater);
		uploadDocumentCommand.setPrivateFolderCode(privateFolderCode);
		// The clip ids go into an AddClipIds holder, and clips is handed over with no null or
		// empty check.
		AddClipIds addClipIds = new AddClipIds();
		addClipIds.setClipIds(clips);
		uploadDocumentCommand.setClipIds(addClipIds);
		// Both nested getters must return non-null, and the last must return the list the wrapper
		// actually serialises. Index 0 puts this item first, so on an empty list it is the only
		// one.
		List<UploadDocumentCommands> list = uploadDocuments.getUploadDocumentCommands().getUploadDocumentCommands();
		list.add(0, uploadDocumentCommand);
	}

	/**
     * 
     * @return
     *     The uploadDocuments
     */
    @JsonProperty("uploadDocuments")
    public UploadDocumantCommands getUploadDocumentCommands() {
        // The accessor names differ from the field name, but @JsonProperty keeps the JSON key as
        // uploadDocuments.
        return uploadDocuments;
    }

    /**
     * 
     * @param uploadDocumentCommands
     *     The uploadDocuments
     */
    @JsonProperty("uploadDocuments")
    public void setUploadDocumentCommands(UploadDocumantCommands uploadDocumentCommands) {
        this.uploadDocuments = uploadDocumentCommands;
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
