/*
 * Holds a ResendVerificationCommand that carries only the user name. Its accessors are named
 * ResendProfileVerificationNotification, so bean-style property naming uses that name rather than
 * the field's.
 */
package com.welravik.dto;

public class ResendProfileVerification {

	private ResendVerificationCommand resendVerificationCommand = new ResendVerificationCommand();
	
	

	public ResendProfileVerification(String userName) {
		this.resendVerificationCommand.setUserName(userName);
		
	}

	public ResendVerificationCommand getResendProfileVerificationNotification() {
		return resendVerificationCommand;
	}

	public void setResendProfileVerificationNotification(
			ResendVerificationCommand resendProfileVerificationNotification) {
		this.resendVerificationCommand = resendProfileVerificationNotification;
	}
	
	
}
