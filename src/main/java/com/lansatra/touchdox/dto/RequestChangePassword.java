/*
 * Builds the JSON body for a password change: the changePasswordCommand created with the object
 * receives user name, password, new password and old password, and Jackson writes it under that
 * key with nulls dropped. Unknown properties round-trip through additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "changePasswordCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestChangePassword {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("changePasswordCommand")
	private ChangePasswordCommand changePasswordCommand = new ChangePasswordCommand();
	
	// All four parameters are Strings, so argument order is the only guard: passing the old
	// password in the newPassword slot compiles and sends it as the new one. The command has
	// separate password and oldPassword fields, and each receives its own argument with no
	// comparison made here.
	public RequestChangePassword(String userName, String password, String newPassword, String oldPassword) {

		changePasswordCommand.setUserName(userName);
		changePasswordCommand.setPassword(password);
		changePasswordCommand.setNewPassword(newPassword);
		changePasswordCommand.setOldPassword(oldPassword);
	}
	/**
	 * 
	 * @return The changePasswordCommand
	 */
	@JsonProperty("changePasswordCommand")
	public ChangePasswordCommand getChangePasswordCommand() {
		return changePasswordCommand;
	}

	/**
	 * 
	 * @param changePasswordCommand
	 *            The changePasswordCommand
	 */
	@JsonProperty("changePasswordCommand")
	public void setChangePasswordCommand(
			ChangePasswordCommand changePasswordCommand) {
		this.changePasswordCommand = changePasswordCommand;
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
