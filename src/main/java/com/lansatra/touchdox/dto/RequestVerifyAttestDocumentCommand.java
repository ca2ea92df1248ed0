/*
 * Builds the request for verifying an attested document, writing an AttestDocumentCommand under
 * the JSON key emailDocumentCommand, a key that does not match its type. Unlike most of these
 * wrappers, the nested command is not created with the field: the four-argument constructor
 * creates and fills it, and the no-argument constructor leaves it null until the setter runs.
 * Inclusion is NON_DEFAULT, so properties equal to what a no-argument instance holds are left out,
 * as well as nulls.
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

@JsonPropertyOrder({
    "emailDocumentCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_DEFAULT)
  public class RequestVerifyAttestDocumentCommand {

	// Stays null after the no-argument constructor, so getEmailDocumentCommand returns null until
	// the setter or deserialization fills it.
	@JsonProperty("emailDocumentCommand")
	private AttestDocumentCommand emailDocumentCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();


	/**
	 * Constructor
	 * @param userName
	 * @param securityMetadata
	 * @param hashValue
	 * @param physicalUids
	 */
	public RequestVerifyAttestDocumentCommand(String userName, String securityMetadata, String hashValue, String physicalUids)
	{
        // A fresh command is created on each construction, so two requests never share one nested
        // object.
        this.emailDocumentCommand = new AttestDocumentCommand();
        this.emailDocumentCommand.setUserName(userName);
        this.emailDocumentCommand.setSecurityMetadata(securityMetadata);
        // Arguments arrive as userName, securityMetadata, hashValue, physicalUids; the last three
        // are all strings, so swapping any of them at a call site compiles but sends each value in
        // another's field.
        this.emailDocumentCommand.setPhysicalDocumentUid(physicalUids);
        this.emailDocumentCommand.setHashValue(hashValue);


	}
	
	/**
	 * Constructor
	 */
	public RequestVerifyAttestDocumentCommand()
    {
    }


    /**
	 * 
	 * @param emailDocumentCommand
	 * the AttestDocumentCommand DTO
	 */
	@JsonProperty("emailDocumentCommand")
	public void setEmailDocumentCommand(AttestDocumentCommand emailDocumentCommand) {
	// Replaces any command the constructor built; reading JSON reaches the field through this
	// setter because its key is also emailDocumentCommand.
	this.emailDocumentCommand= emailDocumentCommand;
	}

	/**
	 * 
	 * @return
	 * the AttestDocumentCommand DTO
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
