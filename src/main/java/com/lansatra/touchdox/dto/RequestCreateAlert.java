package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Builds a createAlertCommand body; null fields are left out of the JSON.
 */
@JsonPropertyOrder({ "createAlertCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestCreateAlert {

	@JsonProperty("createAlertCommand")
	private CreateAlertCommand createAlertCommand = new CreateAlertCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Parameterized Constructor
	 * 
	 * @param userName
	 *            - The userName String
	 * @param alertDescription
	 *            - The alertDescription String
	 * @param actualDate
	 *            - The actualDate String
	 * @param reminderDate
	 *            - The reminderDate String
	 * @param frequencyType
	 *            - The frequencyType String
	 * @param sendEmail
	 *            - The sendEmail String
	 * @param documentId
	 *            - The documentId String
	 * @param privateFolderCode
	 *            - The privateFolderCode String
	 * @param timeZone
	 *            - The timeZone String
	 * 
	 * 
	 */
	public RequestCreateAlert(String userName, String alertDescription, String actualDate, String reminderDate,
			String frequencyType, String sendEmail, String documentId, String privateFolderCode, String timeZone) {
		// These fields are set whatever their value; a null one is simply omitted from the output.
		createAlertCommand.setUserName(userName);
		createAlertCommand.setAlertDescription(alertDescription);
		createAlertCommand.setActualDate(actualDate);
		createAlertCommand.setReminderDate(reminderDate);
		createAlertCommand.setFrequencyType(frequencyType);
		createAlertCommand.setSendEmail(sendEmail);
		createAlertCommand.setPrivateFolderCode(privateFolderCode);
		createAlertCommand.setTimeZone(timeZone);

		// A non-null documentId makes this a DOCUMENT alert tied to that document; null gives a
		// GLOBAL alert with no document id. An empty string still counts as a document alert.
		if (documentId != null) {
			createAlertCommand.setDocumentId(documentId);
			createAlertCommand.setAlertType("DOCUMENT");
		} else {
			createAlertCommand.setAlertType("GLOBAL");
		}

	}

	/**
	 * Gets the createAlertCommand
	 * 
	 * @return createAlertCommand
	 * 
	 * 
	 */
	@JsonProperty("createAlertCommand")
	public CreateAlertCommand getCreateAlertCommand() {
		return createAlertCommand;
	}

	/**
	 * Sets createAlertCommand
	 * 
	 * @param createAlertCommand
	 * 
	 * 
	 */
	@JsonProperty("createAlertCommand")
	public void setCreateAlertCommand(CreateAlertCommand createAlertCommand) {
		this.createAlertCommand = createAlertCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
