/*
 * Holds a list of UploadDocumentCommands, one entry per document, starting empty. The setter swaps
 * in the given list reference without copying it.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class UploadDocumentsCommands {
    private List<UploadDocumentCommands> uploadDocumentCommands = new ArrayList<>();

    public UploadDocumentsCommands() {
        uploadDocumentCommands = new ArrayList<>();
    }

    public List<UploadDocumentCommands> getUploadDocumentCommands() {
        return uploadDocumentCommands;
    }

    public void setUploadDocumentCommands(List<UploadDocumentCommands> uploadDocumentCommands) {
        this.uploadDocumentCommands = uploadDocumentCommands;
    }
}
