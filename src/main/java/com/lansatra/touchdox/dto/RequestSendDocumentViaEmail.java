/*
 * Builds the request body for emailing one stored document. The constructor fills a single email
 * command with the recipient address, file name, physical document id and content type, plus an
 * optional password and sender message. Jackson writes it under one emailDocumentCommand key,
 * omits null properties, and adds any additional properties as extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "emailDocumentCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestSendDocumentViaEmail {

	@JsonProperty("emailDocumentCommand")
	private EmailDocumentCommand emailDocumentCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestSendDocumentViaEmail(String userName,String emailAddress,String fileName,
			String physicalDocumentUid,String contentType,String password,String senderMessage) {
		emailDocumentCommand = new EmailDocumentCommand();
		emailDocumentCommand.setUserName(userName);
		emailDocumentCommand.setEmailAddress(emailAddress);
		emailDocumentCommand.setFileName(fileName);
		emailDocumentCommand.setPhysicalDocumentUid(physicalDocumentUid);
		emailDocumentCommand.setContentType(contentType);
		// The password is passed on only when it is non-null and non-empty. For null or "" the
		// setter is skipped, and the command keeps whatever value it had after construction.
		if(password != null && password.length() > 0)
		emailDocumentCommand.setPassword(password);
		// The sender message follows the same rule: an empty string is treated like null and is
		// not set.
		if(senderMessage != null && senderMessage.length() > 0)
		emailDocumentCommand.setSenderMessage(senderMessage);
		
	}


	/**
	 * 
	 * @return The emailDocumentCommand
	 */
	@JsonProperty("emailDocumentCommand")
	public EmailDocumentCommand getEmailDocumentCommand() {
		return emailDocumentCommand;
	}

	/**
	 * 
	 * @param emailDocumentCommand
	 *            The emailDocumentCommand
	 */
	@JsonProperty("emailDocumentCommand")
	public void setEmailDocumentCommand(
			EmailDocumentCommand emailDocumentCommand) {
		this.emailDocumentCommand = emailDocumentCommand;
	}
	
	/**
	 * 
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		// Returns the live map rather than a copy.
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
