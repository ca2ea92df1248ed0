/*
 * Builds the JSON body for removing documents from a common room. The constructor copies the user
 * name, the numeric room id and a list of numeric document ids into a
 * RemoveDocumentFromCommonRoomCommand. Unlike the sibling requests here, the class has no
 * JsonSerialize inclusion or property-order annotation, so it follows the ObjectMapper's own
 * defaults. The map's extra entries are still written beside the command.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;

public class RequestRemoveDocumentsFromCommonRoom {

    @JsonProperty("removeDocumentFromCommonRoomCommand")
    private RemoveDocumentFromCommonRoomCommand removeDocumentFromCommonRoomCommand;
    /**
     * Extra top-level fields, filled for unknown JSON names. A repeated name keeps only its last
     * value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param userName
     * @param commonRoomId
     * @param documentIds
     */
    public RequestRemoveDocumentsFromCommonRoom( String userName, long commonRoomId,List<Long> documentIds  ) {
    	removeDocumentFromCommonRoomCommand=new RemoveDocumentFromCommonRoomCommand();
    	removeDocumentFromCommonRoomCommand.setUserName(userName);
    	// The room id is a primitive long, so it is always present in the command, even as 0.
    	removeDocumentFromCommonRoomCommand.setCommonRoomId(commonRoomId);
    	// Document ids here are Long values, unlike the String ids used by the recycle-bin and
    	// favourites requests. The list is passed on without a null or empty check.
    	removeDocumentFromCommonRoomCommand.setDocumentIds(documentIds);
       
    }

    /**
     * 
     * @return
     *     The removeDocumentFromCommonRoomCommand
     */
    @JsonProperty("removeDocumentFromCommonRoomCommand")
    public RemoveDocumentFromCommonRoomCommand getRemoveDocumentFromCommonRoomCommand() {
        return removeDocumentFromCommonRoomCommand;
    }

    /**
     * 
     * @param removeDocumentFromCommonRoomCommand
     *     The removeDocumentFromCommonRoomCommand
     */
    @JsonProperty("removeDocumentFromCommonRoomCommand")
    public void setRemoveDocumentFromCommonRoomCommand(RemoveDocumentFromCommonRoomCommand removeDocumentFromCommonRoomCommand) {
        this.removeDocumentFromCommonRoomCommand = removeDocumentFromCommonRoomCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Jackson stores each unmapped property here under its JSON name.
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
