/*
 * Prepares a CreateNomineeCommand with the nominee's name and email and the owning user name.
 * Container ids and an uncategorized bin id are added only when they are present.
 */
package com.welravik.dto;

import java.util.List;

public class RequestUserNomineeCreateProfile {

	private CreateNomineeCommand createNomineeCommand = new CreateNomineeCommand();

	public RequestUserNomineeCreateProfile(String firstName, String lastName, String emailAddress, String userName,
			List<Long> containerIds , Long uncategorizedBinId) {

		this.createNomineeCommand.setFirstName(firstName);
		this.createNomineeCommand.setLastName(lastName);
		this.createNomineeCommand.setEmailAddress(emailAddress);
		this.createNomineeCommand.setUserName(userName);
		// A null container list and a null bin id are skipped, so the command keeps its own
		// initial values for those fields instead of receiving null.
		if(containerIds !=null){
			this.createNomineeCommand.setContainerIds(containerIds);
		}
		
		if(uncategorizedBinId !=null){
			this.createNomineeCommand.setUncategorizedBinId(uncategorizedBinId);
		}

	}

	public CreateNomineeCommand getCreateNomineeCommand() {
		return createNomineeCommand;
	}

	public void setCreateNomineeCommand(CreateNomineeCommand createNomineeCommand) {
		this.createNomineeCommand = createNomineeCommand;
	}
	
	
	


}
