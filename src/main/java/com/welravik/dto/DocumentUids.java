/*
 * Holds one documentUids string with a getter and setter.
 */
package com.welravik.dto;

public class DocumentUids {

    private String documentUids;

    public String getDocumentUids() {
        return documentUids;
    }

    public void setDocumentUids(String documentUids) {
        this.documentUids = documentUids;
    }

}
