/*
 * Pairs a DocumentIds holder with a user name; both stay null until set, and the setter keeps the
 * given DocumentIds object itself.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.DocumentIds;

public class RemoveDocumentFromFavouriteCommand {


    private DocumentIds documentIds;

    private String userName;

    public DocumentIds getDocumentIds() {
        return documentIds;
    }

    public void setDocumentIds(DocumentIds documentIds) {
        this.documentIds = documentIds;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
