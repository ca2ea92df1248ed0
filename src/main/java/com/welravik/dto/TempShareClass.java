/*
 * Keeps each value needed to send one share later: the sender's user name, the recipient's e-mail,
 * the document's uid string and its physical id, a message, a password and the share medium
 * string. The physical id is a primitive long and defaults to 0. Every other field is a String
 * that stays null until set, and nothing here checks the medium or the e-mail.
 */
package com.welravik.dto;

/**
 * A document share waiting to be sent (by e-mail or one-time link) once the device is online.
 */
public class TempShareClass {

	private String userName;
	private String emailAddress;
	private String documentUId;
	private long physicalDocId;
	private String message;
	private String password;
	private String shareMedium;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getDocumentUId() {
		return documentUId;
	}

	public void setDocumentUId(String documentUId) {
		this.documentUId = documentUId;
	}

	public long getPhysicalDocId() {
		return physicalDocId;
	}

	public void setPhysicalDocId(long physicalDocId) {
		this.physicalDocId = physicalDocId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getShareMedium() {
		return shareMedium;
	}

	public void setShareMedium(String shareMedium) {
		this.shareMedium = shareMedium;
	}
}
