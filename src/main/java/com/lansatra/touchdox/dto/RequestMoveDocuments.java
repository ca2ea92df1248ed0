/*
 * Builds the JSON body for moving a document. The four-string constructor wraps the document id in
 * a DocumentDtosId and sets it, together with the destination container id, the uncategorized bin
 * id and the private folder code, on a MoveDocumentsCommand. The no-argument constructor leaves
 * the command null until the setter supplies one. Output is a single moveDocumentsCommand field
 * plus any additional properties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.MoveDocumentsCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_DEFAULT drops a property whose value equals the one in an instance made by the no-argument
 * constructor. That constructor leaves the command null, so a null command is omitted here as
 * well.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({ "moveDocumentsCommand" })
public class RequestMoveDocuments {

    @JsonProperty("moveDocumentsCommand")
    private MoveDocumentsCommand moveDocumentsCommand;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Gives Jackson a way to create an instance when reading JSON. The command stays null until
    // setMoveDocumentsCommand is called.
    public RequestMoveDocuments(){
    	
    }
    /**
     * 
     * @param selectedDocumentId
     * @param selectedDestinationContainerId
     * @param selectedUncategorizedBinId
     * @param privateFolderCode
     */
    public RequestMoveDocuments(String selectedDocumentId,String selectedDestinationContainerId,
    		String selectedUncategorizedBinId,String privateFolderCode) {
    	moveDocumentsCommand=new MoveDocumentsCommand();
    	// Only one document id is carried. It goes on the command inside a DocumentDtosId holder,
    	// not as a plain string.
    	DocumentDtosId documentDtosId=new DocumentDtosId();
    	documentDtosId.setDocumentDtosId(selectedDocumentId);
    	moveDocumentsCommand.setDocumentDtosId(documentDtosId);
    	moveDocumentsCommand.setSelectedDestinationContainerId(selectedDestinationContainerId);
    	moveDocumentsCommand.setSelectedUncategorizedBinId(selectedUncategorizedBinId);
    	// The private folder code is set even when null or empty. RequestRenameDocument, by
    	// contrast, skips it in those cases.
    	moveDocumentsCommand.setPrivateFolderCode(privateFolderCode);
    }
    


	/**
     * 
     * @return
     *     The moveDocumentsCommand
     */
    @JsonProperty("moveDocumentsCommand")
    public MoveDocumentsCommand getMoveDocumentsCommand() {
        return moveDocumentsCommand;
    }

    /**
     * 
     * @param moveDocumentsCommand
     *     The moveDocumentsCommand
     */
    @JsonProperty("moveDocumentsCommand")
    public void setMoveDocumentsCommand(MoveDocumentsCommand moveDocumentsCommand) {
        this.moveDocumentsCommand = moveDocumentsCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson routes each unrecognized JSON property here. Same-named entries overwrite one
    // another in the HashMap.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
