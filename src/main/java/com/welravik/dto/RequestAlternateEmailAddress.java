/*
 * Wraps an AlternateEmailAddressCommand holding a user name and the alternate email address. The
 * command is created with the field, so the constructor only fills it, and there is no no-argument
 * constructor.
 */
package com.welravik.dto;

public class RequestAlternateEmailAddress {

	private AlternateEmailAddressCommand alternateEmailAddressCommand = new AlternateEmailAddressCommand();

	public RequestAlternateEmailAddress(String userName, String alternateEmailAddress) {
		alternateEmailAddressCommand.setUserName(userName);
		alternateEmailAddressCommand.setAlternateEmailAddress(alternateEmailAddress);
	}

	public AlternateEmailAddressCommand getAlternateEmailAddressCommand() {
		return alternateEmailAddressCommand;
	}

	public void setAlternateEmailAddressCommand(AlternateEmailAddressCommand alternateEmailAddressCommand) {
		this.alternateEmailAddressCommand = alternateEmailAddressCommand;
	}
	
}
