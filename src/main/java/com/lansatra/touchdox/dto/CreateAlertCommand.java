/*
 * Write-only JSON payload for an alert. Scalar fields are set one by one, while the two id lists
 * start empty and are filled through the list each getter returns. Because those lists are never
 * null, NON_NULL never drops them, and they are sent as empty arrays when nothing is added.
 * alertId is a Long, so leaving it unset omits it. The dates and the time zone are plain strings
 * in whatever format the caller picks.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.List;

import com.welravik.dto.DelegateUserDtoList;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Creates an alert on documents or other entities, optionally delegated to others.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CreateAlertCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("alertId")
	private Long alertId;
	@JsonProperty("alertType")
	private String alertType;
	/**
	 * This single document id string is sent alongside the documentIds list, and one payload can
	 * carry both.
	 */
	@JsonProperty("documentId")
	private String documentId;
	@JsonProperty("alertDescription")
	private String alertDescription;
	@JsonProperty("actualDate")
	private String actualDate;
	@JsonProperty("reminderDate")
	private String reminderDate;
	@JsonProperty("frequencyType")
	private String frequencyType;
	/**
	 * sendEmail is a String rather than a boolean, so the caller decides its text.
	 */
	@JsonProperty("sendEmail")
	private String sendEmail;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;
	@JsonProperty("timeZone")
	private String timeZone;
	/**
	 * getDocumentIds returns this same list, so callers add ids to it directly; there is no setter
	 * to replace it. The entityIds list below works the same way.
	 */
	@JsonProperty("documentIds")
	private List<Long> documentIds = new ArrayList<Long>();
	@JsonProperty("entityIds")
	private List<Long> entityIds = new ArrayList<Long>();
	/**
	 * This nested delegate list is omitted while null.
	 */
	@JsonProperty("delegatedTo")
	private DelegateUserDtoList delegatedTo;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAlertId(Long alertId) {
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

	public List<Long> getDocumentIds() {
		return documentIds;
	}

	public List<Long> getEntityIds() {
		return entityIds;
	}

	public void setDelegatedTo(DelegateUserDtoList delegatedTo) {
		this.delegatedTo = delegatedTo;
	}
}
