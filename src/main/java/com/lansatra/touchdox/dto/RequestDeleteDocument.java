/*
 * Builds the body for deleting a document: a DeleteDocumentCommand under "deleteDocumentCommand"
 * holding the user name, the private folder code and the document uid in a DocumentUids holder.
 * NON_DEFAULT inclusion drops default-valued properties of this wrapper. The empty constructor
 * leaves the command null for Jackson to fill.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "deleteDocumentCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class RequestDeleteDocument {

	@JsonProperty("deleteDocumentCommand")
	private DeleteDocumentCommand deleteDocumentCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestDeleteDocument() {
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param userName
	 *            - The userName String
	 * @param documentUid
	 *            - The documentUid String
	 * @param privateFolderCode
	 *            - The privateFolderCode String
	 * 
	 */
	public RequestDeleteDocument(String userName, String documentUid, String privateFolderCode) {
		// The command is built only by this constructor, so every call creates a new command
		// instead of reusing a shared one.
		deleteDocumentCommand = new DeleteDocumentCommand();
		deleteDocumentCommand.setUserName(userName);
		deleteDocumentCommand.setPrivateFolderCode(privateFolderCode);

		// The single uid is not set on the command directly; it goes into its own DocumentUids
		// holder, which the command then carries.
		DocumentUids documentUids = new DocumentUids();
		documentUids.setDocumentUids(documentUid);
		deleteDocumentCommand.setDocumentUids(documentUids);
	}

	/**
	 * Gets the deleteDocumentCommand
	 * 
	 * @return deleteDocumentCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteDocumentCommand")
	public DeleteDocumentCommand getDeleteDocumentCommand() {
		return deleteDocumentCommand;
	}

	/**
	 * Sets deleteDocumentCommand
	 * 
	 * @param deleteDocumentCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteDocumentCommand")
	public void setDeleteDocumentCommand(DeleteDocumentCommand deleteDocumentCommand) {
		this.deleteDocumentCommand = deleteDocumentCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Unmatched JSON keys are stored here and written back beside "deleteDocumentCommand".
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
