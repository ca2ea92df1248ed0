/*
 * Builds an UpdateAlertCommand that edits an existing alert by alertId, with dates, frequency and
 * the email flag passed as strings.
 */
package com.welravik.dto;

public class RequestUpdateAlert {
	private UpdateAlertCommand updateAlertCommand;
	
	public RequestUpdateAlert(String userName, String alertDescription, String actualDate, String reminderDate, String frequencyType,
			String sendEmail, String documentId, long alertId, String privateFolderCode) {
		this.updateAlertCommand = new UpdateAlertCommand();
		this.updateAlertCommand.setUserName(userName);
		this.updateAlertCommand.setAlertDescription(alertDescription);
		this.updateAlertCommand.setActualDate(actualDate);
		this.updateAlertCommand.setReminderDate(reminderDate);
		this.updateAlertCommand.setFrequencyType(frequencyType);
		this.updateAlertCommand.setSendEmail(sendEmail);
		this.updateAlertCommand.setAlertId(alertId);
		this.updateAlertCommand.setPrivateFolderCode(privateFolderCode);
		// documentId decides the alert type. Any non-null id is stored and gives DOCUMENT; null
		// leaves the document id unset and gives GLOBAL. For example, documentId "42" yields type
		// DOCUMENT with id "42".
		if (documentId != null) {
			this.updateAlertCommand.setDocumentId(documentId);
			this.updateAlertCommand.setAlertType("DOCUMENT");
		} else {
			this.updateAlertCommand.setAlertType("GLOBAL");
		}

	}
	
	public UpdateAlertCommand getUpdateAlertCommand() {
		return updateAlertCommand;
	}

	public void setUpdateAlertCommand(UpdateAlertCommand updateAlertCommand) {
		this.updateAlertCommand = updateAlertCommand;
	}

}
