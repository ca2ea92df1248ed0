/*
 * Builds the JSON request that links a document to a coordinate. One command object sits inside a
 * commands wrapper, which is written under the key updateDocumentCoordinateCommands. The
 * constructor copies all five strings into the inner command with no null or empty checks, and
 * then wraps it. Extra JSON properties are kept in additionalProperties and written back at top
 * level.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "updateDocumentCoordinateCommands"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateDocumentCoordinate {
	
    @JsonProperty("updateDocumentCoordinateCommands")
    private UpdateDocumentCoordinateCommands updateDocumentCoordinateCommands;
    // Holds JSON properties that have no matching field, keyed by property name.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestUpdateDocumentCoordinate(String userName, String id,
			String coordinateId, String documentId, String privateFolderCode) {
		super();
		UpdateDocumentCoordinateCommand updateDocumentCoordinateCommand = new  UpdateDocumentCoordinateCommand();
		
		updateDocumentCoordinateCommand.setUserName(userName);
		updateDocumentCoordinateCommand.setId(id);
		updateDocumentCoordinateCommand.setCoordinateId(coordinateId);
		updateDocumentCoordinateCommand.setDocumentId(documentId);
		// Unlike the clip request, privateFolderCode is copied here even when it is null or empty.
		updateDocumentCoordinateCommand.setPrivateFolderCode(privateFolderCode);
		
		// The wrapper is created only after the inner command is filled, and it holds exactly that
		// one command.
		updateDocumentCoordinateCommands = new UpdateDocumentCoordinateCommands();
		updateDocumentCoordinateCommands.setUpdateDocumentCoordinateCommand(updateDocumentCoordinateCommand);
	}
	
	/**
     * 
     * @return
     *     The updateDocumentCoordinateCommands
     */
    @JsonProperty("updateDocumentCoordinateCommands")
    public UpdateDocumentCoordinateCommands getUpdateDocumentCoordinateCommands() {
        return updateDocumentCoordinateCommands;
    }

    /**
     * 
     * @param updateDocumentCoordinateCommands
     *     The updateDocumentCoordinateCommands
     */
    @JsonProperty("updateDocumentCoordinateCommands")
    public void setUpdateDocumentCoordinateCommands(UpdateDocumentCoordinateCommands updateDocumentCoordinateCommands) {
        this.updateDocumentCoordinateCommands = updateDocumentCoordinateCommands;
    }

    // Each map entry is written as its own top-level JSON property beside
    // updateDocumentCoordinateCommands.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
