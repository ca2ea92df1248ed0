/*
 * Builds a CreateAlertCommand from the user, description, dates, frequency, email flag and private
 * folder code, and chooses the alert type by whether a document id is given.
 */
package com.welravik.dto;

public class RequestCreateAlert {

	private CreateAlertCommand createAlertCommand = new CreateAlertCommand();

	public RequestCreateAlert(String userName, String alertDescription, String actualDate, String reminderDate,
			String frequencyType, String sendEmail, String documentId, String privateFolderCode) {

		createAlertCommand.setUserName(userName);
		createAlertCommand.setAlertDescription(alertDescription);
		createAlertCommand.setActualDate(actualDate);
		createAlertCommand.setReminderDate(reminderDate);
		createAlertCommand.setFrequencyType(frequencyType);
		createAlertCommand.setSendEmail(sendEmail);
		createAlertCommand.setPrivateFolderCode(privateFolderCode);

		// A non-null documentId ties a DOCUMENT alert to that document; an empty string still
		// gives DOCUMENT.
		if (documentId != null) {
            createAlertCommand.setDocumentId(documentId);
            // The type is derived here, not passed in: documentId "57" gives DOCUMENT with that
            // id, while null leaves the document id unset and gives GLOBAL.
            createAlertCommand.setAlertType("DOCUMENT");
        } else 
            createAlertCommand.setAlertType("GLOBAL");

	}

	public CreateAlertCommand getCreateAlertCommand() {
		return createAlertCommand;
	}

	public void setCreateAlertCommand(CreateAlertCommand createAlertCommand) {
		this.createAlertCommand = createAlertCommand;
	}

}
