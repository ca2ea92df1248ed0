/*
 * Wraps a single email-address deletion, holding a username and an address, in a
 * DeleteEmailAddressCommands holder. The request therefore carries the command one level down,
 * under that holder.
 */
package com.welravik.dto;

public class RequestDeleteEmailAddressCommand {
	
	private DeleteEmailAddressCommands deleteEmailAddressCommands;
	
	/**
	 * Both arguments are stored as given, with no null or format check on the address.
	 */
	public RequestDeleteEmailAddressCommand(String username, String emailAddress) 
	{
		DeleteEmailAddressCommand deleteEmailAddressCommand = new DeleteEmailAddressCommand();
		
		deleteEmailAddressCommand.setUserName(username);
		deleteEmailAddressCommand.setEmailAddress(emailAddress);
		
		deleteEmailAddressCommands = new DeleteEmailAddressCommands();
		
		deleteEmailAddressCommands.setDeleteEmailAddressCommand(deleteEmailAddressCommand);
		
	}

	public DeleteEmailAddressCommands getDeleteEmailAddressCommands() {
		return deleteEmailAddressCommands;
	}

	public void setDeleteEmailAddressCommands(
			DeleteEmailAddressCommands deleteEmailAddressCommands) {
		this.deleteEmailAddressCommands = deleteEmailAddressCommands;
	}

	

}
