/*
 * Nests a CreateUserBoxCommand under the single JSON key createUserBoxCommand. The user-name
 * constructor creates that command and sets only its user name.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * API wrapper for creating user box
 *
 */
@JsonPropertyOrder({
	"createUserBoxCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestAccountSetupCreateUserBox {

	// Null after the no-args constructor, and NON_NULL then writes the whole request as an empty
	// object {}.
	@JsonProperty("createUserBoxCommand")
	private CreateUserBoxCommand createUserBoxCommand;

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public RequestAccountSetupCreateUserBox() {
	}

	/**
	 * 
	 * @param userName
	 */
	public RequestAccountSetupCreateUserBox(String userName) {
		// The command must be created before its setter is called, since the field starts null.
		this.createUserBoxCommand = new CreateUserBoxCommand();
		createUserBoxCommand.setUserName(userName);
	}

	/**
	 * 
	 * @return The createUserBoxCommand
	 */
	@JsonProperty("createUserBoxCommand")
	public CreateUserBoxCommand getCreateUserBoxCommand() {
		return createUserBoxCommand;
	}

	/**
	 * 
	 * @param createUserBoxCommand
	 *            The createUserBoxCommand
	 */
	@JsonProperty("createUserBoxCommand")
	public void setCreateUserBoxCommand(
			CreateUserBoxCommand createUserBoxCommand) {
		this.createUserBoxCommand = createUserBoxCommand;
	}
}
