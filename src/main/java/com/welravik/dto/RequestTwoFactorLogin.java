/*
 * Builds a TwoFactorLoginCommand with a user name, two security numbers and a userProfile flag for
 * a two-factor login step.
 */
package com.welravik.dto;

public class RequestTwoFactorLogin {
	private TwoFactorLoginCommand twoFactorLoginCommand;
	
	/**
	 * applicationSecurityNumber is an int while userSecurityNumber is a String, so only the user's
	 * number can keep leading zeros.
	 */
	public RequestTwoFactorLogin(String userName, int applicationSecurityNumber, String userSecurityNumber, boolean userProfile) {
		this.twoFactorLoginCommand = new TwoFactorLoginCommand();
		this.twoFactorLoginCommand.setUserName(userName);
		this.twoFactorLoginCommand.setApplicationSecurityNumber(applicationSecurityNumber);
		this.twoFactorLoginCommand.setUserSecurityNumber(userSecurityNumber);
		this.twoFactorLoginCommand.setUserProfile(userProfile);
	}

	public TwoFactorLoginCommand getTwoFactorLoginCommand() {
		return twoFactorLoginCommand;
	}

	public void setTwoFactorLoginCommand(TwoFactorLoginCommand twoFactorLoginCommand) {
		this.twoFactorLoginCommand = twoFactorLoginCommand;
	}
}
