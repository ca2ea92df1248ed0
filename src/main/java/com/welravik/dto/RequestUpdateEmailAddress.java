/*
 * Carries a ChangePrimaryEmailCommand filled in the constructor with the user name and the new
 * email address. It is read through the getter and can be replaced through the setter.
 */
package com.welravik.dto;

public class RequestUpdateEmailAddress {
	
	private ChangePrimaryEmailCommand changePrimaryEmailCommand = new ChangePrimaryEmailCommand();
	
	public RequestUpdateEmailAddress(String userName, String newEmailAddress){
		this.changePrimaryEmailCommand.setUserName(userName);
		this.changePrimaryEmailCommand.setNewEmailAddress(newEmailAddress);
		
		
	}

	public ChangePrimaryEmailCommand getChangePrimaryEmailCommand() {
		return changePrimaryEmailCommand;
	}

	public void setChangePrimaryEmailCommand(
			ChangePrimaryEmailCommand changePrimaryEmailCommand) {
		this.changePrimaryEmailCommand = changePrimaryEmailCommand;
	}

	
	
	


}
