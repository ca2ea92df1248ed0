/*
 * Builds a document alert request nested three levels deep: one CreateAlertCommand goes into a
 * DocAlertCommands list, which is set on the AlertDocCommands held by the field.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CreateAlertCommand;
import java.util.ArrayList;

public class RequestCreateDocAlert {

	private AlertDocCommands manageAlertCommand = new AlertDocCommands();

	public RequestCreateDocAlert(String userName, String alertDescription, String actualDate, String reminderDate, String frequencyType, String sendEmail, ArrayList<Long> documentIds, String privateFolderCode, DelegateUserDtoList delegateUsers) {

		DocAlertCommands docAlertCommand = new DocAlertCommands();
		CreateAlertCommand createAlertCommand = new CreateAlertCommand();
		createAlertCommand.setUserName(userName);
		createAlertCommand.setAlertDescription(alertDescription);
		createAlertCommand.setActualDate(actualDate);
		createAlertCommand.setReminderDate(reminderDate);
		createAlertCommand.setFrequencyType(frequencyType);
		createAlertCommand.setSendEmail(sendEmail);
		createAlertCommand.setPrivateFolderCode(privateFolderCode);
		// A null list gives a GLOBAL alert with no document ids. Any non-null list, even an empty
		// one, gives DOCUMENT and has its ids appended, so [3, 8] adds two ids.
		if(documentIds != null) {
			createAlertCommand.getDocumentIds().addAll(documentIds);
			createAlertCommand.setAlertType("DOCUMENT");
		}else {
			createAlertCommand.setAlertType("GLOBAL");
		}
		// The delegates are passed through unchanged for both alert types.
		createAlertCommand.setDelegatedTo(delegateUsers);
		// The command is added only after all its fields are set, so DocAlertCommands holds
		// exactly this one finished command.
		docAlertCommand.getDocAlertCommands().add(createAlertCommand);
		this.manageAlertCommand.setDocAlertCommands(docAlertCommand);
	}

	public AlertDocCommands getManageAlertCommand() {
		return manageAlertCommand;
	}

	public void setManageAlertCommand(AlertDocCommands manageAlertCommand) {
		this.manageAlertCommand = manageAlertCommand;
	}

	
}
