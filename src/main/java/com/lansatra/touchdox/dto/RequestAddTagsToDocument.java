/*
 * Builds the JSON body for tagging a document: the addTagsToDocumentCommand created with the
 * object receives user name, physical document uid, document id, tags and private folder code, and
 * Jackson writes it under that key, skipping nulls. Extra properties pass through the
 * additionalProperties map.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "addTagsToDocumentCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAddTagsToDocument {

	// Filled only by Jackson's any-setter; the constructor adds nothing to it.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("addTagsToDocumentCommand")
	private AddTagsToDocumentCommand addTagsToDocumentCommand = new AddTagsToDocumentCommand();
	
	// All five parameters are Strings, so callers must keep this exact order: swapping, say,
	// documentId and physicalDocumentUid still compiles and sends each under the other's name.
	// Tags arrive as one string, and the constructor passes them on without splitting.
	public RequestAddTagsToDocument(final String userName, final String physicalDocumentUid, final String documentId, final String tags, final String privateFolderCode) {

		addTagsToDocumentCommand.setUserName(userName);
		addTagsToDocumentCommand.setPhysicalDocumentUid(physicalDocumentUid);
		addTagsToDocumentCommand.setDocumentId(documentId);
		addTagsToDocumentCommand.setTags(tags);
		addTagsToDocumentCommand.setPrivateFolderCode(privateFolderCode);
	}
	/**
	 * 
	 * @return The addTagsToDocumentCommand
	 */
	@JsonProperty("addTagsToDocumentCommand")
	public AddTagsToDocumentCommand getAddTagsToDocumentCommand() {
		return addTagsToDocumentCommand;
	}

	/**
	 * 
	 * @param addTagsToDocumentCommand
	 *            The addTagsToDocumentCommand
	 */
	@JsonProperty("addTagsToDocumentCommand")
	public void setAddTagsToDocumentCommand(
			AddTagsToDocumentCommand addTagsToDocumentCommand) {
		this.addTagsToDocumentCommand = addTagsToDocumentCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
