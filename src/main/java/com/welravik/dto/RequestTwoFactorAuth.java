/*
 * Builds a TwoFactorAuthCommand that sets a user's two-factor status, with the boolean passed
 * straight to the command.
 */
package com.welravik.dto;

public class RequestTwoFactorAuth {
	private TwoFactorAuthCommand twoFactorAuthCommand;
	
	public RequestTwoFactorAuth(String userName, boolean status) {
		this.twoFactorAuthCommand = new TwoFactorAuthCommand();
		this.twoFactorAuthCommand.setUserName(userName);
		this.twoFactorAuthCommand.setStatus(status);
	}

	public TwoFactorAuthCommand getTwoFactorAuthCommand() {
		return twoFactorAuthCommand;
	}

	public void setTwoFactorAuthCommand(TwoFactorAuthCommand twoFactorAuthCommand) {
		this.twoFactorAuthCommand = twoFactorAuthCommand;
	}
}
