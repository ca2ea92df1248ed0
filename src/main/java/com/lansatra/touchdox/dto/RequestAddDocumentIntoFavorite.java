/*
 * Nests the given user name and document ids in an AddDocumentsIntoFavouriteCommand under the JSON
 * key addDocumentsIntoFavouriteCommand. The constructor copies the varargs ids into a list, wraps
 * that list in a DocumentIds, and hands both values to the command's constructor. Unmatched keys
 * go into an extra-properties map that is written back out beside it.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "addDocumentsIntoFavouriteCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestAddDocumentIntoFavorite {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // No initializer, but the only constructor always assigns it, so it is null only after the
    // setter is given null.
    @JsonProperty("addDocumentsIntoFavouriteCommand")
    private AddDocumentsIntoFavouriteCommand addDocumentsIntoFavouriteCommand;


    /**
     *
     * @param userName
     * @param ids
     */
    public RequestAddDocumentIntoFavorite(String userName, String... ids) {
    	DocumentIds documentIds = new DocumentIds();
    	List<String> listIds = new ArrayList<String>();
    	// Keeps call order and duplicates: ("u", "7", "7", "9") gives [7, 7, 9]. No ids gives an
    	// empty list, and a null array throws NullPointerException here.
    	for (String id : ids) {
			listIds.add(id);
		}
    	documentIds.setDocumentIds(listIds);
    	// The command is built only after the id list is complete and gets both values through its
    	// constructor, so no setter call on it follows.
    	addDocumentsIntoFavouriteCommand = new AddDocumentsIntoFavouriteCommand(userName, documentIds);
    }

    /**
     *
     * @return
     *     The addDocumentsIntoFavouriteCommand
     */
    @JsonProperty("addDocumentsIntoFavouriteCommand")
    public AddDocumentsIntoFavouriteCommand getAddDocumentsIntoFavouriteCommand() {
        return addDocumentsIntoFavouriteCommand;
    }

    /**
     *
     * @param addDocumentsIntoFavouriteCommand
     *     The addDocumentsIntoFavouriteCommand
     */
    @JsonProperty("addDocumentsIntoFavouriteCommand")
    public void setAddDocumentsIntoFavouriteCommand(AddDocumentsIntoFavouriteCommand addDocumentsIntoFavouriteCommand) {
        this.addDocumentsIntoFavouriteCommand = addDocumentsIntoFavouriteCommand;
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
