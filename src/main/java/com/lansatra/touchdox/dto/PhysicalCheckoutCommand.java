/*
 * Collects a user name, a physical document uid, a description, a reminder date and a private
 * folder code for a JSON request. Only setters exist, so Jackson writes the fields through their
 * annotations and drops null ones.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Checks a paper document out of its place, with a reminder to bring it back.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhysicalCheckoutCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("physicalDocumentUid")
	private String physicalDocumentUid;
	@JsonProperty("description")
	private String description;
	/**
	 * The reminder date is plain text, so its format is left to the caller and is not checked
	 * here.
	 */
	@JsonProperty("reminderDate")
	private String reminderDate;
	@JsonProperty("privateFolderCode")
	private String privateFolderCode;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhysicalDocumentUid(String physicalDocumentUid) {
		this.physicalDocumentUid = physicalDocumentUid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setReminderDate(String reminderDate) {
		this.reminderDate = reminderDate;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}
}
