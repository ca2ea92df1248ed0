/*
 * Builds the JSON body for removing documents from a user's favourites. Both constructors wrap
 * document ids in a DocumentIds holder and set it on a RemoveDocumentFromFavouriteCommand together
 * with the user name. The single-id constructor builds a new one-element list, while the list
 * constructor passes the caller's list on. The command is written under
 * removeDocumentFromFavouriteCommand and omitted when null, with any extra properties alongside.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.RemoveDocumentFromFavouriteCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The JSON key is spelled Favourite while the class name uses Favorite. Only the key decides what
 * appears in the JSON.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "removeDocumentFromFavouriteCommand" })
public class RequestRemoveDocumentFromFavorite {

    @JsonProperty("removeDocumentFromFavouriteCommand")
    private RemoveDocumentFromFavouriteCommand removeDocumentFromFavouriteCommand;
    // Extra fields written beside the command. Unknown incoming names are stored here, and the
    // last value for a name wins.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @param docId
     * @param userName
     */
    public RequestRemoveDocumentFromFavorite(String docId, String userName) {
    	removeDocumentFromFavouriteCommand=new RemoveDocumentFromFavouriteCommand();
    	// Example: a docId of "42" becomes the list ["42"], so the JSON has the same shape as a
    	// one-element call to the list constructor.
    	List<String> docIdList=new ArrayList<String>();
    	// A null docId is still added, which gives a one-element list holding null rather than an
    	// empty list.
    	docIdList.add(docId);
    	DocumentIds documentIds=new DocumentIds();
    	documentIds.setDocumentIds(docIdList);
    	removeDocumentFromFavouriteCommand.setDocumentIds(documentIds);
    	removeDocumentFromFavouriteCommand.setUserName(userName);
       
    }

    /**
     * Removes several documents at once; the caller's list is wrapped as it is.
     */
    public RequestRemoveDocumentFromFavorite(List<String> docIds, String userName) {
    	// Same steps as the single-id constructor, except that no list is built here, so an empty
    	// or null list reaches DocumentIds unchanged.
    	removeDocumentFromFavouriteCommand = new RemoveDocumentFromFavouriteCommand();
    	DocumentIds documentIds = new DocumentIds();
    	documentIds.setDocumentIds(docIds);
    	removeDocumentFromFavouriteCommand.setDocumentIds(documentIds);
    	removeDocumentFromFavouriteCommand.setUserName(userName);
    }

  

    /**
     * 
     * @return
     *     The removeDocumentFromFavouriteCommand
     */
    @JsonProperty("removeDocumentFromFavouriteCommand")
    public RemoveDocumentFromFavouriteCommand getRemoveDocumentFromFavouriteCommand() {
        return removeDocumentFromFavouriteCommand;
    }

    /**
     * 
     * @param removeDocumentFromFavouriteCommand
     *     The removeDocumentFromFavouriteCommand
     */
    @JsonProperty("removeDocumentFromFavouriteCommand")
    public void setRemoveDocumentFromFavouriteCommand(RemoveDocumentFromFavouriteCommand removeDocumentFromFavouriteCommand) {
        this.removeDocumentFromFavouriteCommand = removeDocumentFromFavouriteCommand;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unmapped JSON property. Entries land in the same map the
    // any-getter writes out.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
