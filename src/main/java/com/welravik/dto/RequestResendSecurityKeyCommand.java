/*
 * Builds a ResendSecurityKeyCommand with the user name and private folder code for which a
 * security key is to be sent again.
 */
package com.welravik.dto;

public class RequestResendSecurityKeyCommand {
	private ResendSecurityKeyCommand resendSecurityKeyCommand;
	
	/**
	 * Both values go in unchecked, and there is no no-argument constructor.
	 */
	public RequestResendSecurityKeyCommand(String userName, String privateFolderCode) {
		resendSecurityKeyCommand = new ResendSecurityKeyCommand();
		resendSecurityKeyCommand.setUserName(userName);
		resendSecurityKeyCommand.setPrivateFolderCode(privateFolderCode);
	}

	public void setResendSecurityKeyCommand(ResendSecurityKeyCommand resendSecurityKeyCommand) {
		this.resendSecurityKeyCommand = resendSecurityKeyCommand;
	}

	public ResendSecurityKeyCommand getResendSecurityKeyCommand() {
		return resendSecurityKeyCommand;
	}
	
}
