/*
 * Collects the fields of one alert change, from user name and alert id through dates, frequency,
 * e-mail choice, private folder code and time zone. Only setters exist, so Jackson writes the
 * fields through their annotations and drops null ones. alertId is the only primitive and is
 * always written, as 0 when unset.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Changes an alert.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdateAlertCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("alertId")
	private long alertId;
	@JsonProperty("alertType")
	private String alertType;
	/**
	 * The document id is a string here, though other classes carry document ids as longs, so
	 * callers must convert it.
	 */
	@JsonProperty("documentId")
	private String documentId;
	@JsonProperty("alertDescription")
	private String alertDescription;
	/**
	 * Both dates and the time zone are plain strings, and nothing here parses them or checks them
	 * against each other.
	 */
	@JsonProperty("actualDate")
	private String actualDate;
	@JsonProperty("reminderDate")
	private String reminderDate;
	@JsonProperty("frequencyType")
	private String frequencyType;
	/**
	 * sendEmail is a string rather than a boolean, so whatever text is set goes out unchanged.
	 */
	@JsonProperty("sendEmail")
	private String sendEmail;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;
	@JsonProperty("timeZone")
	private String timeZone;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setAlertDescription(String alertDescription) {
		this.alertDescription = alertDescription;
	}

	public void setActualDate(String actualDate) {
		this.actualDate = actualDate;
	}

	public void setReminderDate(String reminderDate) {
		this.reminderDate = reminderDate;
	}

	public void setFrequencyType(String frequencyType) {
		this.frequencyType = frequencyType;
	}

	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
