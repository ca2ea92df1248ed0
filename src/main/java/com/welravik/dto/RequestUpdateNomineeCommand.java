/*
 * Copies a container id list, nominee id, owner user name and uncategorized bin id into one
 * UpdateNomineeCommand that callers read through the getter.
 */
package com.welravik.dto;

import java.util.List;

public class RequestUpdateNomineeCommand {
	
	private UpdateNomineeCommand updateNomineeCommand = new UpdateNomineeCommand();
	
	/**
	 * The list and the boxed Long values are forwarded as given, so nulls reach the command;
	 * RequestUserNomineeCreateProfile, by contrast, skips null values.
	 */
	public RequestUpdateNomineeCommand(List<Long> containerIdList,Long nomineeId,String ownerUserName, Long unCategorizedBinId){
		
		this.updateNomineeCommand.setContainerIdList(containerIdList);
		this.updateNomineeCommand.setNomineeId(nomineeId);
		this.updateNomineeCommand.setOwnerUserName(ownerUserName);
		this.updateNomineeCommand.setUnCategorizedBinId(unCategorizedBinId);
		
	}

	public UpdateNomineeCommand getUpdateNomineeCommand() {
		return updateNomineeCommand;
	}

	public void setUpdateNomineeCommand(UpdateNomineeCommand updateNomineeCommand) {
		this.updateNomineeCommand = updateNomineeCommand;
	}
	
	


}
