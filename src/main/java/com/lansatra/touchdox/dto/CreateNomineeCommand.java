/*
 * Write-only JSON payload naming a nominee by first name, last name and e-mail, with the container
 * ids the nominee may reach and an optional uncategorized bin id. Both the id list and the bin id
 * are nullable objects, so leaving either unset omits it from the JSON.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Makes a person the nominee of the user, with the folders the nominee may see.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CreateNomineeCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("firstName")
	private String firstName;
	@JsonProperty("lastName")
	private String lastName;
	@JsonProperty("emailAddress")
	private String emailAddress;
	/**
	 * The setter stores the caller's list itself, so changes made to that list before
	 * serialization show in the JSON.
	 */
	@JsonProperty("containerIds")
	private List<Long> containerIds;
	@JsonProperty("uncategorizedBinId")
	private Long uncategorizedBinId;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setContainerIds(List<Long> containerIds) {
		this.containerIds = containerIds;
	}

	public void setUncategorizedBinId(Long uncategorizedBinId) {
		this.uncategorizedBinId = uncategorizedBinId;
	}
}
