/*
 * Builds a PrivateFolderCommand that ties a container id, a user name and a private folder code
 * together.
 */
package com.welravik.dto;

public class RequestPrivateFolderCommand {
	private PrivateFolderCommand privateFolderCommand;
	
	/**
	 * The container id comes first here, unlike RequestPrivateFolderCodeCommand, which starts with
	 * the user name, and swapping two String arguments still compiles.
	 */
	public RequestPrivateFolderCommand(String containerId, String userName, String privateFolderCode) {
		this.privateFolderCommand = new PrivateFolderCommand();
		this.privateFolderCommand.setContainerId(containerId);
		this.privateFolderCommand.setUserName(userName);
		this.privateFolderCommand.setPrivateFolderCode(privateFolderCode);
	}

	public PrivateFolderCommand getPrivateFolderCommand() {
		return privateFolderCommand;
	}

	public void setPrivateFolderCommand(PrivateFolderCommand privateFolderCommand) {
		this.privateFolderCommand = privateFolderCommand;
	}
	
}
