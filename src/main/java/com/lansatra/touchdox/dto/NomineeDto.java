/*
 * Describes one nominee link between accounts: ids, names, e-mail, status, an active flag, an
 * action type, user names for permission and a nested UserDocumentWithMasterBinDto. All of these
 * are mapped to JSON through getters and setters. Null references are dropped when writing, while
 * the two long ids and the active flag are always written, as 0 or false when unset.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A nominee of the user, or, seen by the nominee, the documents shared with them.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NomineeDto {

	/**
	 * Both ids are primitive longs, so an unset id is written as 0 and a reader cannot tell it
	 * apart from a real 0.
	 */
	@JsonProperty("nomineeId")
	private long nomineeId;
	@JsonProperty("primaryAccountId")
	private long primaryAccountId;
	/**
	 * The key is username in lower case, unlike the userName key of the command classes, so the
	 * other side must match this spelling.
	 */
	@JsonProperty("username")
	private String username;
	@JsonProperty("firstName")
	private String firstName;
	@JsonProperty("lastName")
	private String lastName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	@JsonProperty("statusCode")
	private String statusCode;
	/**
	 * Jackson would name this boolean property from isActive and setActive, but the annotation
	 * fixes the key as active either way.
	 */
	@JsonProperty("active")
	private boolean active;
	@JsonProperty("actionType")
	private String actionType;
	/**
	 * The key is spelled userNamesforPermission with a lower-case f and must match the other side
	 * exactly.
	 */
	@JsonProperty("userNamesforPermission")
	private List<String> userNamesforPermission;
	@JsonProperty("userDocumentWithMasterBinDto")
	private UserDocumentWithMasterBinDto userDocumentWithMasterBinDto;

	public long getNomineeId() {
		return nomineeId;
	}

	public void setNomineeId(long nomineeId) {
		this.nomineeId = nomineeId;
	}

	public long getPrimaryAccountId() {
		return primaryAccountId;
	}

	public void setPrimaryAccountId(long primaryAccountId) {
		this.primaryAccountId = primaryAccountId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public List<String> getUserNamesforPermission() {
		return userNamesforPermission;
	}

	public void setUserNamesforPermission(List<String> userNamesforPermission) {
		this.userNamesforPermission = userNamesforPermission;
	}

	public UserDocumentWithMasterBinDto getUserDocumentWithMasterBinDto() {
		return userDocumentWithMasterBinDto;
	}

	public void setUserDocumentWithMasterBinDto(UserDocumentWithMasterBinDto userDocumentWithMasterBinDto) {
		this.userDocumentWithMasterBinDto = userDocumentWithMasterBinDto;
	}
}
