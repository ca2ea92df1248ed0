/*
 * Wraps a user name, an alert id and a private folder code in a DeleteAlertCommand exposed as the
 * JSON key "deleteAlertCommand". Unlike the neighbouring request classes, it has no any-getter
 * map, so only the command is written.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DeleteAlertCommand;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "deleteAlertCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeleteAlert {

	// Created eagerly, so the constructor can set fields without a null check.
	@JsonProperty("deleteAlertCommand")
	private DeleteAlertCommand deleteAlertCommand = new DeleteAlertCommand();

	/**
	 * Parameterized Constructor
	 * 
	 * @param userName
	 *            - The userName String
	 * @param alertId
	 *            - The alertId long
	 * @param privateFolderCode
	 *            - The privateFolderCode String
	 * 
	 * 
	 * 
	 * 
	 * 
	 * 
	 * 
	 */
	public RequestDeleteAlert(String userName, long alertId, String privateFolderCode) {
		deleteAlertCommand.setUserName(userName);
		// alertId arrives as a primitive long, so callers cannot pass null; a value of 0 is passed
		// along unchanged.
		deleteAlertCommand.setAlertId(alertId);
		deleteAlertCommand.setPrivateFolderCode(privateFolderCode);

	}

	/**
	 * Sets deleteAlertCommand
	 * 
	 * @param deleteAlertCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteAlertCommand")
	public void setDeleteAlertCommand(DeleteAlertCommand deleteAlertCommand) {
		this.deleteAlertCommand = deleteAlertCommand;
	}

	/**
	 * Gets the deleteAlertCommand
	 * 
	 * @return deleteAlertCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteAlertCommand")
	public DeleteAlertCommand getDeleteAlertCommand() {
		return deleteAlertCommand;
	}

}
