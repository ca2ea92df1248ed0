/*
 * Wraps a DeleteAlertCommand naming the user and either one alert id or a list of ids, depending
 * on the constructor used; the other form is not set.
 */
package com.welravik.dto;

import java.util.List;

public class RequestDeleteAlertCommand {

	public RequestDeleteAlertCommand(String userName, long alertId) {
		this.deleteAlertCommand.setAlertId(alertId);
		this.deleteAlertCommand.setUserName(userName);
	}

	public RequestDeleteAlertCommand(String userName, List<Long> alertIdList) {
		this.deleteAlertCommand.setAlertIdList(alertIdList);
		this.deleteAlertCommand.setUserName(userName);
	}

	/**
	 * Initialized before either constructor body runs, although it is declared after them.
	 */
	private DeleteAlertCommand deleteAlertCommand = new DeleteAlertCommand();

	public DeleteAlertCommand getDeleteAlertCommand() {
		return deleteAlertCommand;
	}

	public void setDeleteAlertCommand(DeleteAlertCommand deleteAlertCommand) {
		this.deleteAlertCommand = deleteAlertCommand;
	}

}
