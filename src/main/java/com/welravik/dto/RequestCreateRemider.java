/*
 * Builds a CreateAlertCommand for a reminder. The caller passes the type in rather than having it
 * derived, and the second constructor differs only by also setting an alert id.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CreateAlertCommand;
import java.util.ArrayList;

public class RequestCreateRemider {
	/**
	 * Created with the field and never exposed by an accessor, so only the constructors write to
	 * it.
	 */
	private CreateAlertCommand alertCommand = new CreateAlertCommand();

	public RequestCreateRemider(String userName, String alertDescription, String alertType, String actualDate,
			String reminderDate, String frequencyType, String sendEmail, ArrayList<Long> entityIds,
			String privateFolderCode, DelegateUserDtoList delegateUsers) {
		alertCommand.setUserName(userName);
		alertCommand.setAlertDescription(alertDescription);
		alertCommand.setActualDate(actualDate);
		alertCommand.setReminderDate(reminderDate);
		alertCommand.setFrequencyType(frequencyType);
		alertCommand.setSendEmail(sendEmail);
		alertCommand.setPrivateFolderCode(privateFolderCode);
		// Ids are appended to the command's existing list, so an empty entityIds adds nothing and
		// a null one throws NullPointerException.
		alertCommand.getEntityIds().addAll(entityIds);
		alertCommand.setAlertType(alertType);
		alertCommand.setDelegatedTo(delegateUsers);
	}

	/**
	 * Same as the first constructor, with the alert id set before the other fields.
	 */
	public RequestCreateRemider(Long alertId, String userName, String alertDescription, String alertType, String actualDate, String reminderDate, String frequencyType, String sendEmail, ArrayList<Long>entityIds, String privateFolderCode, DelegateUserDtoList delegatedTo) {

		alertCommand.setAlertId(alertId);
		alertCommand.setUserName(userName);
		alertCommand.setAlertDescription(alertDescription);
		alertCommand.setActualDate(actualDate);
		alertCommand.setReminderDate(reminderDate);
		alertCommand.setFrequencyType(frequencyType);
		alertCommand.setSendEmail(sendEmail);
		alertCommand.setPrivateFolderCode(privateFolderCode);
		alertCommand.getEntityIds().addAll(entityIds);
		alertCommand.setAlertType(alertType);
		alertCommand.setDelegatedTo(delegatedTo);
	}

	
	
}
