/*
 * Plain holder for a list of DocumentDto2 records; the list starts empty, and the setter replaces
 * it wholesale.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class DocumentDtosWrapper_2 {

    private List<DocumentDto2> documentDtos = new ArrayList<DocumentDto2>();

    public List<DocumentDto2> getDocumentDtos() {
        return documentDtos;
    }

    public void setDocumentDtos(List<DocumentDto2> documentDtos) {
        this.documentDtos = documentDtos;
    }

}
