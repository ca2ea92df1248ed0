/*
 * Builds the JSON body for renaming a document. It sets the user name, the numeric document id,
 * the new name, the physical uid and, only when present, the private folder code on a
 * RenameDocumentCommand. It has no additional-properties map, so renameDocumentCommand is the only
 * field written. NON_DEFAULT leaves that field out while it is still null, as the no-argument
 * constructor leaves it.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({ "renameDocumentCommand" })
public class RequestRenameDocument {


    @JsonProperty("renameDocumentCommand")
    private RenameDocumentCommand renameDocumentCommand;

    /**
     * No args constructor for use in serialization
     * 
     */
    public RequestRenameDocument() {
    	
    }
    
    /**
     * The private folder code is only set when it is not empty.
     */
    public RequestRenameDocument(String userName, long documentId, String documentName,
    		String physicalDocumentUid,String privateFolderCode) {
    	// The other four values are set unconditionally, so a null name or uid is passed straight
    	// into the command.
    	renameDocumentCommand=new RenameDocumentCommand();
    	renameDocumentCommand.setUserName(userName);
    	renameDocumentCommand.setDocumentId(documentId);
    	renameDocumentCommand.setDocumentName(documentName);
    	renameDocumentCommand.setPhysicalDocumentUid(physicalDocumentUid);
    	// The null test comes first, so length() is never called on null. With null or "" the
    	// setter is skipped, and the command keeps whatever code it starts with.
    	if(privateFolderCode!=null && privateFolderCode.length()>0){
    		renameDocumentCommand.setPrivateFolderCode(privateFolderCode);
    	}
    }

	/**
     * 
     * @param renameDocumentCommand
     *     The renameDocumentCommand
     */
    @JsonProperty("renameDocumentCommand")
    public void setRenameDocumentCommand(RenameDocumentCommand renameDocumentCommand) {
        this.renameDocumentCommand = renameDocumentCommand;
    }

    /**
     * 
     * @return
     *     The renameDocumentCommand
     */
    @JsonProperty("renameDocumentCommand")
    public RenameDocumentCommand getRenameDocumentCommand() {
        return renameDocumentCommand;
    }

  

}
