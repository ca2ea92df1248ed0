/*
 * Builds a SessionTimeOutCommand that sets a user's session timeout, given in minutes as an int.
 */
package com.welravik.dto;

public class RequestSessionTimeOutCommand {
	private SessionTimeOutCommand sessionTimeOutCommand;
	
	/**
	 * The minute value is not range-checked, so zero or negative values are passed on as given.
	 */
	public RequestSessionTimeOutCommand(String userName, int sessionTimeOutInMinute) {
		this.sessionTimeOutCommand = new SessionTimeOutCommand();
		this.sessionTimeOutCommand.setUserName(userName);
		this.sessionTimeOutCommand.setSessionTimeOutInMinute(sessionTimeOutInMinute);
	}

	public SessionTimeOutCommand getSessionTimeOutCommand() {
		return sessionTimeOutCommand;
	}

	public void setSessionTimeOutCommand(SessionTimeOutCommand sessionTimeOutCommand) {
		this.sessionTimeOutCommand = sessionTimeOutCommand;
	}
}
