/*
 * Builds one CreateAlertCommand entirely inside the constructor and hands it back through the
 * getter. The constructor copies the alert fields as given. It then picks the alert type from
 * whether document ids were supplied, and finally attaches the delegate list.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CreateAlertCommand;
import java.util.ArrayList;

public class RequestUpdateDocAlert {
	
	/**
	 * Created when the object is made, so the constructor can call setters on it straight away;
	 * the setter below can swap it for a different command later.
	 */
	private CreateAlertCommand documentAlertCommand = new CreateAlertCommand();

	public RequestUpdateDocAlert(long alertId, String userName, String alertDescription, String actualDate, String reminderDate,  
			String frequencyType, String sendEmail, ArrayList<Long> documentIds, String privateFolderCode,DelegateUserDtoList userDelegates) {
		super();
		this.documentAlertCommand.setAlertId(alertId);
		this.documentAlertCommand.setUserName(userName);
		this.documentAlertCommand.setAlertDescription(alertDescription);
		this.documentAlertCommand.setActualDate(actualDate);
		this.documentAlertCommand.setReminderDate(reminderDate);
		this.documentAlertCommand.setFrequencyType(frequencyType);
		this.documentAlertCommand.setSendEmail(sendEmail);
		this.documentAlertCommand.setPrivateFolderCode(privateFolderCode);
		// Only a null list means a global alert. An empty list still counts as a document alert.
		// For example, [5, 9] copies both ids and sets DOCUMENT, [] copies nothing but still sets
		// DOCUMENT, and null leaves the id list alone and sets GLOBAL.
		if(documentIds != null){
			this.documentAlertCommand.getDocumentIds().addAll(documentIds);
			this.documentAlertCommand.setAlertType("DOCUMENT");
		}else{
			this.documentAlertCommand.setAlertType("GLOBAL");
		}
		this.documentAlertCommand.setDelegatedTo(userDelegates);
	}

	public CreateAlertCommand getDocumentAlertCommand() {
		return documentAlertCommand;
	}

	public void setDocumentAlertCommand(CreateAlertCommand documentAlertCommand) {
		this.documentAlertCommand = documentAlertCommand;
	}

	

	
	
	
	

}
