/*
 * Builds a forgot-password request whose ForgotPasswordCommand carries just the username.
 */
package com.welravik.dto;

public class RequestForgotPassword {

	private ForgotPasswordCommand forgotPasswordCommand;

	/**
	 * Username is the only input, so nothing else on the command is set here.
	 */
	public RequestForgotPassword(String username) {

		forgotPasswordCommand = new ForgotPasswordCommand();

		forgotPasswordCommand.setUserName(username);

	}

	public ForgotPasswordCommand getForgotPasswordCommand() {
		return forgotPasswordCommand;
	}

	public void setForgotPasswordCommand(
			ForgotPasswordCommand forgotPasswordCommand) {
		this.forgotPasswordCommand = forgotPasswordCommand;
	}

}
