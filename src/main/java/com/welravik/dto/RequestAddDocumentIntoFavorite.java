/*
 * Builds an AddDocumentsIntoFavouriteCommand for one user from any number of document id strings,
 * copied in order into a new list inside a DocumentIds holder.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestAddDocumentIntoFavorite {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private AddDocumentsIntoFavouriteCommand addDocumentsIntoFavouriteCommand;

    public RequestAddDocumentIntoFavorite(String userName, String... documents) {
        DocumentIds documentIds = new DocumentIds();
        List<String> docList  = new ArrayList<String>();
        // With no ids the list ends up empty; a null element is copied as null, and passing a null
        // array makes this loop throw NullPointerException.
        for(String doc : documents) {
            docList.add(doc);
        }
        documentIds.setDocumentIds(docList);
        this.addDocumentsIntoFavouriteCommand = new AddDocumentsIntoFavouriteCommand(userName, documentIds);
    }

    public AddDocumentsIntoFavouriteCommand getAddDocumentsIntoFavouriteCommand() {
        return addDocumentsIntoFavouriteCommand;
    }

    public void setAddDocumentsIntoFavouriteCommand(AddDocumentsIntoFavouriteCommand addDocumentsIntoFavouriteCommand) {
        this.addDocumentsIntoFavouriteCommand = addDocumentsIntoFavouriteCommand;
    }
}
