/*
 * Builds the JSON body for copying a document into another container. The body is a single
 * "copyDocumentsCommand" object that holds the document id in a DocumentDtosId holder, the
 * destination container id and a common room id. NON_DEFAULT inclusion drops properties of this
 * wrapper that hold default values.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "copyDocumentsCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class RequestCopyDocuments {

	@JsonProperty("copyDocumentsCommand")
	private CopyDocumentsCommand copyDocumentsCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// With this constructor the command stays null until setCopyDocumentsCommand runs, for example
	// when Jackson fills it during deserialization.
	public RequestCopyDocuments() {
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param documentId
	 *            - The documentId String
	 * @param destinationContainerId
	 *            - The destinationContainerId String
	 * @param commonRoomId
	 *            - The commonRoomId Long
	 * 
	 */
	public RequestCopyDocuments(String documentId, String destinationContainerId, Long commonRoomId) {
		copyDocumentsCommand = new CopyDocumentsCommand();
		// The single document id is not set on the command directly. It is wrapped in its own
		// DocumentDtosId holder, which the command carries as documentDtosId.
		DocumentDtosId documentDtosIds = new DocumentDtosId();
		documentDtosIds.setDocumentDtosId(documentId);
		copyDocumentsCommand.setDocumentDtosId(documentDtosIds);
		copyDocumentsCommand.setDestinationContainerId(destinationContainerId);
		copyDocumentsCommand.setCommonRoomId(commonRoomId);
	}

	/**
	 * Gets the copyDocumentsCommand
	 * 
	 * @return copyDocumentsCommand
	 * 
	 * 
	 */
	@JsonProperty("copyDocumentsCommand")
	public CopyDocumentsCommand getCopyDocumentsCommand() {
		return copyDocumentsCommand;
	}

	/**
	 * Sets copyDocumentsCommand
	 * 
	 * @param copyDocumentsCommand
	 * 
	 * 
	 */
	@JsonProperty("copyDocumentsCommand")
	public void setCopyDocumentsCommand(CopyDocumentsCommand copyDocumentsCommand) {
		this.copyDocumentsCommand = copyDocumentsCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Keys not mapped to the command are collected here; a repeated key replaces the earlier
	// value, as HashMap.put does.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
