/*
 * Request body that asks for queued documents to be emailed: one EmailDocumentFromQueueCommand
 * carries the sender's user name, the recipient address, a message, a password and the physical
 * uids of the documents. Jackson writes it under "emailDocumentFromQueueCommand" and round-trips
 * unknown keys through additionalProperties.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.EmailDocumentFromQueueCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Request email documents from queue.
 */
@JsonPropertyOrder({ "emailDocumentFromQueueCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class RequestEmailDocumentsFromQueue {

	@JsonProperty("emailDocumentFromQueueCommand")
	private EmailDocumentFromQueueCommand emailDocumentFromQueueCommand;

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// This constructor defines the default instance that NON_DEFAULT compares against; there the
	// command is null, so a null command is omitted from the JSON.
	public RequestEmailDocumentsFromQueue() {
	}

	// Every argument is passed to the command's setters as given, and nothing here rejects a null
	// recipient or a null uid list.
	public RequestEmailDocumentsFromQueue(String userName,
			String receiptantEmailAddress, String senderMessage,
			String password, List<String> physicalUids) {
		super();

		this.emailDocumentFromQueueCommand = new EmailDocumentFromQueueCommand();

		this.emailDocumentFromQueueCommand.setUserName(userName);
		this.emailDocumentFromQueueCommand.setReceiptantEmailAddress(receiptantEmailAddress);
		this.emailDocumentFromQueueCommand.setSenderMessage(senderMessage);
		this.emailDocumentFromQueueCommand.setPassword(password);
		this.emailDocumentFromQueueCommand.setPhysicalUids(physicalUids);
	}

	@JsonProperty("emailDocumentFromQueueCommand")
	public EmailDocumentFromQueueCommand getEmailDocumentFromQueueCommand() {
		return emailDocumentFromQueueCommand;
	}

	@JsonProperty("emailDocumentFromQueueCommand")
	public void setEmailDocumentFromQueueCommand(
			EmailDocumentFromQueueCommand emailDocumentFromQueueCommand) {
		this.emailDocumentFromQueueCommand = emailDocumentFromQueueCommand;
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
