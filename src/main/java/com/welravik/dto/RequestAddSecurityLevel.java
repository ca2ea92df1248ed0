/*
 * Builds the request body that adds a security level to files: the argument constructor creates
 * one AddSecurityLevelToFileCommand holding the user name, the private folder code and a new
 * ContainerIds wrapper.
 */
package com.welravik.dto;

public class RequestAddSecurityLevel {

	/**
	 * Leaves the command null until the setter fills it.
	 */
	public RequestAddSecurityLevel() {
		super();
	}

	public RequestAddSecurityLevel(String containerIds, String userName, String privateFolderCode) {
		this.addSecurityLevelToFileCommand = new AddSecurityLevelToFileCommand();
		this.addSecurityLevelToFileCommand.setUserName(userName);
		this.addSecurityLevelToFileCommand.setPrivateFolderCode(privateFolderCode);
		// The ContainerIds wrapper has to exist before the next line writes into it, and the
		// containerIds string is stored whole, without splitting.
		this.addSecurityLevelToFileCommand.setContainerIds(new ContainerIds());
		this.addSecurityLevelToFileCommand.getContainerIds().setContainerIds(containerIds);
	}

	private AddSecurityLevelToFileCommand addSecurityLevelToFileCommand;

	public AddSecurityLevelToFileCommand getAddSecurityLevelToFileCommand() {
		return addSecurityLevelToFileCommand;
	}

	public void setAddSecurityLevelToFileCommand(AddSecurityLevelToFileCommand addSecurityLevelToFileCommand) {
		this.addSecurityLevelToFileCommand = addSecurityLevelToFileCommand;
	}
}
