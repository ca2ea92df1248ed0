/*
 * Builds the JSON body that asks whether a user is a paid user, carrying only the user name in a
 * CheckPaidUserCommand sent under checkPaidUserCommand.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "checkPaidUserCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestCheckPaidUser {

	@JsonProperty("checkPaidUserCommand")
	private CheckPaidUserCommand checkPaidUserCommand;

	public RequestCheckPaidUser() {
	}

	public RequestCheckPaidUser(String userName) {
		checkPaidUserCommand = new CheckPaidUserCommand();
		checkPaidUserCommand.setUserName(userName);
	}

	@JsonProperty("checkPaidUserCommand")
	public CheckPaidUserCommand getCheckPaidUserCommand() {
		return checkPaidUserCommand;
	}

	// This setter has no annotation, but Jackson still detects a public setter by its name and
	// binds it to the same checkPaidUserCommand property.
	public void setCheckPaidUserCommand(CheckPaidUserCommand checkPaidUserCommand) {
		this.checkPaidUserCommand = checkPaidUserCommand;
	}

}
