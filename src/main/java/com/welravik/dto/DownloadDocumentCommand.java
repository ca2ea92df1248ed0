/*
 * Command naming a document by documentId and physicalDocumentId, together with a decryptFile
 * string.
 */
package com.welravik.dto;

public class DownloadDocumentCommand {

    /**
     * Boxed Long, so the value can be absent as null; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long documentId;

    private Long physicalDocumentId;

    private String decryptFile;

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(final Long documentId) {
        this.documentId = documentId;
    }

    public String getDecryptFile() {
        return decryptFile;
    }

    public void setDecryptFile(final String decryptFile) {
        this.decryptFile = decryptFile;
    }

    public Long getPhysicalDocumentId() {
        return physicalDocumentId;
    }

    public void setPhysicalDocumentId(Long physicalDocumentId) {
        this.physicalDocumentId = physicalDocumentId;
    }
}
