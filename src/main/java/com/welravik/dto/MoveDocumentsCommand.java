/*
 * Holds the inputs of one document move as a mutable bean: the document (a documentId or a
 * DocumentDtosId), the target (a destination container id or an uncategorized bin id), and the
 * password and privateFolderCode sent with it. Nothing is checked or defaulted, so any unset field
 * reads back as null.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.DocumentDtosId;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoveDocumentsCommand {

	private DocumentDtosId documentDtosId; 
	private String selectedDestinationContainerId; 
	private String documentId;
	private String selectedUncategorizedBinId;
	private String password;
	private String privateFolderCode;
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	public String getDocumentId() {
		return documentId;
	}
	public DocumentDtosId getDocumentDtosId() {
		return documentDtosId;
	}
	public void setDocumentDtosId(DocumentDtosId documentDtosId) {
		this.documentDtosId = documentDtosId;
	}
	public String getSelectedDestinationContainerId() {
		return selectedDestinationContainerId;
	}
	public void setSelectedDestinationContainerId(String selectedDestinationContainerId) {
		this.selectedDestinationContainerId = selectedDestinationContainerId;
	}
	public String getSelectedUncategorizedBinId() {
		return selectedUncategorizedBinId;
	}
	public void setSelectedUncategorizedBinId(String selectedUncategorizedBinId) {
		this.selectedUncategorizedBinId = selectedUncategorizedBinId;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * The annotation fixes the JSON key on this setter; it equals the name Jackson derives anyway,
	 * so the unannotated accessors bind to their keys the same way.
	 */
	@JsonProperty("privateFolderCode")
	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
	public String getPrivateFolderCode() {
		return privateFolderCode;
	}
}
