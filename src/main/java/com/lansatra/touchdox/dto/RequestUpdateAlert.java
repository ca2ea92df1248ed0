/*
 * Builds the request body that updates an alert. The constructor copies the caller's fields onto
 * one updateAlertCommand, then picks the alert type from whether a document id was given. Jackson
 * serializes it under that key, skips null properties, and writes any additional-properties
 * entries as extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "updateAlertCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateAlert {

	@JsonProperty("updateAlertCommand")
	private UpdateAlertCommand updateAlertCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestUpdateAlert(String userName,String alertDescription,String actualDate,String reminderDate,
			String frequencyType,String sendEmail,String documentId,long alertId,String privateFolderCode,String timeZone) {
		updateAlertCommand = new UpdateAlertCommand();
		updateAlertCommand.setUserName(userName);
		updateAlertCommand.setAlertDescription(alertDescription);
		updateAlertCommand.setActualDate(actualDate);
		updateAlertCommand.setReminderDate(reminderDate);
		updateAlertCommand.setFrequencyType(frequencyType);
		updateAlertCommand.setSendEmail(sendEmail);
		updateAlertCommand.setAlertId(alertId);
		updateAlertCommand.setPrivateFolderCode(privateFolderCode);
		updateAlertCommand.setTimeZone(timeZone);
		// A non-null documentId makes this a document alert: the id is set and the type becomes
		// "DOCUMENT". Only null selects "GLOBAL", so an empty string still yields a DOCUMENT alert
		// with an empty id.
		if (documentId != null) {
			updateAlertCommand.setDocumentId(documentId);
			updateAlertCommand.setAlertType("DOCUMENT");
		} else {
			// For a global alert the document id setter is never called, so the command keeps
			// whatever document id it was created with.
			updateAlertCommand.setAlertType("GLOBAL");
		}
		
	}

	/**
	 * 
	 * @return The updateAlertCommand
	 */
	@JsonProperty("updateAlertCommand")
	public UpdateAlertCommand getUpdateAlertCommand() {
		return updateAlertCommand;
	}

	/**
	 * 
	 * @param updateAlertCommand
	 *            The updateAlertCommand
	 */
	@JsonProperty("updateAlertCommand")
	public void setUpdateAlertCommand(UpdateAlertCommand updateAlertCommand) {
		this.updateAlertCommand = updateAlertCommand;
	}

	/**
	 * 
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		// Returns the same map the any-setter fills, not a copy.
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
