/*
 * Holds one entry's id, e-mail id, description and action type, all mapped to JSON through getters
 * and setters. Any null field, including the boxed id, is omitted when writing.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A registered autodox e-mail address.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RegisterEmailAddressListDto {

	@JsonProperty("id")
	private Long id;
	@JsonProperty("emailId")
	private String emailId;
	@JsonProperty("description")
	private String description;
	/**
	 * The action type is free text here, and nothing in this class limits its values.
	 */
	@JsonProperty("actionType")
	private String actionType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
