/*
 * Nests an AddCoordinateInDocumentCommand under the JSON key addCoordinateInDocumentCommand. The
 * command is created with the instance, and the only constructor fills it with a user name,
 * document id, coordinate id and private folder code. Unmatched keys go into an extra-properties
 * map that Jackson writes back out beside the command.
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
    "addCoordinateInDocumentCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestAddCoordinateInDocument {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("addCoordinateInDocumentCommand")
    private AddCoordinateInDocumentCommand addCoordinateInDocumentCommand = new AddCoordinateInDocumentCommand();

    /**
     * 
     * @param userName
     * @param documentId
     * @param coordinateId
     * @param privateFolderCode
     */
    public RequestAddCoordinateInDocument(String userName,  long documentId, long coordinateId, String privateFolderCode ) {
    	// Each argument goes to the setter of the same name. documentId and coordinateId are both
    	// long, so swapping them at the call site still compiles and sends, say, document 5 as
    	// coordinate 5.
    	addCoordinateInDocumentCommand.setUserName(userName);
    	addCoordinateInDocumentCommand.setDocumentId(documentId);
    	addCoordinateInDocumentCommand.setCoordinateId(coordinateId);
    	addCoordinateInDocumentCommand.setPrivateFolderCode(privateFolderCode);
    }

    /**
     * 
     * @return
     *     The addCoordinateInDocumentCommand
     */
    @JsonProperty("addCoordinateInDocumentCommand")
    public AddCoordinateInDocumentCommand getAddCoordinateInDocumentCommand() {
        return addCoordinateInDocumentCommand;
    }

    /**
     * 
     * @param addCoordinateInDocumentCommand
     *     The addCoordinateInDocumentCommand
     */
    @JsonProperty("addCoordinateInDocumentCommand")
    public void setAddCoordinateInDocumentCommand(AddCoordinateInDocumentCommand addCoordinateInDocumentCommand) {
        // Replacing the command discards the values the constructor set on the old one.
        this.addCoordinateInDocumentCommand = addCoordinateInDocumentCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key keeps only its last value.
        this.additionalProperties.put(name, value);
    }

    }
