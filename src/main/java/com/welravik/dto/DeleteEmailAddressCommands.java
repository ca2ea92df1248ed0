/*
 * Wraps exactly one DeleteEmailAddressCommand under a named property; it stays null until set.
 */
package com.welravik.dto;

public class DeleteEmailAddressCommands {

	private DeleteEmailAddressCommand deleteEmailAddressCommand;

	public DeleteEmailAddressCommand getDeleteEmailAddressCommand() {
		return deleteEmailAddressCommand;
	}

	public void setDeleteEmailAddressCommand(
			DeleteEmailAddressCommand deleteEmailAddressCommand) {
		this.deleteEmailAddressCommand = deleteEmailAddressCommand;
	}
}
