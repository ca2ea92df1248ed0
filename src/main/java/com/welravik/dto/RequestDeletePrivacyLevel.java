/*
 * Builds a request that clears the security level of a file. A DeleteSecurityLevelOfFileCommand
 * gets the user, the private folder code and a container id wrapped in a fresh ContainerIds.
 */
package com.welravik.dto;

public class RequestDeletePrivacyLevel {
	
	private DeleteSecurityLevelOfFileCommand deleteSecurityLevelOfFileCommand;
	
	public RequestDeletePrivacyLevel(String contId, String username, String contcode) 
	{
		deleteSecurityLevelOfFileCommand = new DeleteSecurityLevelOfFileCommand();
		
		deleteSecurityLevelOfFileCommand.setUserName(username);
		
		deleteSecurityLevelOfFileCommand.setPrivateFolderCode(contcode);
		
		// A new ContainerIds is assigned first, so the next call has an object to write contId
		// into.
		deleteSecurityLevelOfFileCommand.setContainerIds(new ContainerIds());
		
		deleteSecurityLevelOfFileCommand.getContainerIds().setContainerIds(contId);
		
		
	}

	public DeleteSecurityLevelOfFileCommand getDeleteSecurityLevelOfFileCommand() {
		return deleteSecurityLevelOfFileCommand;
	}

	public void setDeleteSecurityLevelOfFileCommand(
			DeleteSecurityLevelOfFileCommand deleteSecurityLevelOfFileCommand) {
		this.deleteSecurityLevelOfFileCommand = deleteSecurityLevelOfFileCommand;
	}

	

}
