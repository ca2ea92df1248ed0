/*
 * Builds the JSON body for attesting a document, sending an AttestDocumentCommand with the user
 * name and physical document uid. Unknown properties are kept in additionalProperties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.AttestDocumentCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "emailDocumentCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class RequestAttestDocument {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	// The wire key is emailDocumentCommand even though the type is AttestDocumentCommand, so the
	// key, not the type, decides the JSON name.
	@JsonProperty("emailDocumentCommand")
	private AttestDocumentCommand emailDocumentCommand;

	public RequestAttestDocument() {
		
	}
	
	public RequestAttestDocument(String userName, String physicalDocumentUid) {
		emailDocumentCommand = new AttestDocumentCommand();
		emailDocumentCommand.setUserName(userName);
		emailDocumentCommand.setPhysicalDocumentUid(physicalDocumentUid);
	}	
	/**
	 * 
	 * @param emailDocumentCommand
	 *            The emailDocumentCommand
	 */
	@JsonProperty("emailDocumentCommand")
	public void setEmailDocumentCommand(AttestDocumentCommand emailDocumentCommand) {
		this.emailDocumentCommand = emailDocumentCommand;
	}

	/**
	 * 
	 * @return The emailDocumentCommand
	 */
	@JsonProperty("emailDocumentCommand")
	public AttestDocumentCommand getEmailDocumentCommand() {
		return emailDocumentCommand;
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
