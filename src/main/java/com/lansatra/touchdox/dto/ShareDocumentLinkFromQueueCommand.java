/*
 * Gathers a user name, a recipient e-mail address, a password, a sender message and a list of
 * PhysicalUid objects for one JSON request. Only setters exist, so Jackson writes the fields
 * through their annotations and drops null ones.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sends links to documents by e-mail, protected by a password.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShareDocumentLinkFromQueueCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	@JsonProperty("password")
	private String password;
	@JsonProperty("senderMessage")
	private String senderMessage;
	/**
	 * The elements are PhysicalUid objects, not the plain strings that
	 * RestoreDocumentFromRecycleBinCommand sends under the same key.
	 */
	@JsonProperty("physicalUids")
	private List<PhysicalUid> physicalUids;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSenderMessage(String senderMessage) {
		this.senderMessage = senderMessage;
	}

	public void setPhysicalUids(List<PhysicalUid> physicalUids) {
		this.physicalUids = physicalUids;
	}
}
