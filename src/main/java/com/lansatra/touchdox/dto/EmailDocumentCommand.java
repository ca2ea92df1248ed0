/*
 * Write-only JSON payload of seven strings set one by one: the sender's user name, the recipient
 * address, the physical document uid, a file name, a content type, a password and a message.
 * Nothing is checked or encoded here, and any field left null is omitted.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sends a document by e-mail, protected by a password.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EmailDocumentCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	@JsonProperty("physicalDocumentUid")
	private String physicalDocumentUid;
	/**
	 * The file name and content type are sent as given; this class doesn't derive one from the
	 * other.
	 */
	@JsonProperty("fileName")
	private String fileName;
	@JsonProperty("contentType")
	private String contentType;
	@JsonProperty("password")
	private String password;
	@JsonProperty("senderMessage")
	private String senderMessage;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setPhysicalDocumentUid(String physicalDocumentUid) {
		this.physicalDocumentUid = physicalDocumentUid;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSenderMessage(String senderMessage) {
		this.senderMessage = senderMessage;
	}
}
