/*
 * Builds a request to email queued documents. One EmailDocumentFromQueueCommand gets the sender
 * username, recipient address, message, password and a list of physical uids.
 */
package com.welravik.dto;

import java.util.List;

public class RequestEmailDocumentsFromQueue {

	private EmailDocumentFromQueueCommand emailDocumentFromQueueCommand;

	/**
	 * Leaves the command null for later assignment through the setter.
	 */
	public RequestEmailDocumentsFromQueue() {
	}

	public RequestEmailDocumentsFromQueue(String username, String email,
			String msg, String password, List<String> uuids) {

		emailDocumentFromQueueCommand = new EmailDocumentFromQueueCommand();

		emailDocumentFromQueueCommand.setUserName(username);

		emailDocumentFromQueueCommand.setReceiptantEmailAddress(email);

		emailDocumentFromQueueCommand.setSenderMessage(msg);

		// Unlike the link request, the password and message are set here even when null or empty.
		emailDocumentFromQueueCommand.setPassword(password);

		emailDocumentFromQueueCommand.setPhysicalUids(uuids);

	}

	public EmailDocumentFromQueueCommand getEmailDocumentFromQueueCommand() {
		return emailDocumentFromQueueCommand;
	}

	public void setEmailDocumentFromQueueCommand(
			EmailDocumentFromQueueCommand emailDocumentFromQueueCommand) {
		this.emailDocumentFromQueueCommand = emailDocumentFromQueueCommand;
	}

}
