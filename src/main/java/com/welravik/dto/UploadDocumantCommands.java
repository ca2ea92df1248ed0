/*
 * Wraps an UploadDocumentsCommands batch. The field starts as an empty batch, so the getter
 * returns an object rather than null.
 */
package com.welravik.dto;

public class UploadDocumantCommands {
      private UploadDocumentsCommands uploadDocumentCommands = new UploadDocumentsCommands();

    public void setUploadDocumentCommands(UploadDocumentsCommands uploadDocumentCommands) {
        this.uploadDocumentCommands = uploadDocumentCommands;
    }

    public UploadDocumentsCommands getUploadDocumentCommands() {
        return uploadDocumentCommands;
    }
}
