/*
 * Builds the JSON body for deleting documents from the recycle bin on behalf of a user. The
 * constructor puts the user name and the list of document identifiers, set as physical uids, into
 * a DeleteDocumentFromRecycleBinCommand. The command is written under
 * deleteDocumentFromRecycleBinCommand and omitted when null. The any-getter map adds extra
 * top-level fields.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DeleteDocumentFromRecycleBinCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "deleteDocumentFromRecycleBinCommand" })
public class RequestPermanentlyDeleteDocument {

    @JsonProperty("deleteDocumentFromRecycleBinCommand")
    private DeleteDocumentFromRecycleBinCommand deleteDocumentFromRecycleBinCommand;
    // Extra top-level fields. They are filled on deserialization for unknown names and emitted
    // beside the command on serialization.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param userName
     * @param documentIds
     *     physical uids of the documents to delete
     */
    public RequestPermanentlyDeleteDocument(String userName, List<String> documentIds  ) {
    	deleteDocumentFromRecycleBinCommand=new DeleteDocumentFromRecycleBinCommand();
    	deleteDocumentFromRecycleBinCommand.setUserName(userName);
    	// The ids are set as physical uids, not numeric document ids. The list is handed over with
    	// no null or empty check, so an empty list produces a command that names no documents.
    	deleteDocumentFromRecycleBinCommand.setPhysicalUids(documentIds);
       
    }

    /**
     * 
     * @return
     *     The deleteDocumentFromRecycleBinCommand
     */
    @JsonProperty("deleteDocumentFromRecycleBinCommand")
    public DeleteDocumentFromRecycleBinCommand getDeleteDocumentFromRecycleBinCommand() {
        return deleteDocumentFromRecycleBinCommand;
    }

    /**
     * 
     * @param deleteDocumentFromRecycleBinCommand
     *     The deleteDocumentFromRecycleBinCommand
     */
    @JsonProperty("deleteDocumentFromRecycleBinCommand")
    public void setDeleteDocumentFromRecycleBinCommand(DeleteDocumentFromRecycleBinCommand deleteDocumentFromRecycleBinCommand) {
        this.deleteDocumentFromRecycleBinCommand = deleteDocumentFromRecycleBinCommand;
    }

    // Returns the live map, so changes made to it by a caller appear in the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
