/*
 * Wraps an UpdateFileCommand for one user whose container list holds just the container passed in.
 */
package com.welravik.dto;

public class RequestUpdateFileFolder {
	
private UpdateFileCommand updateFileCommand = new UpdateFileCommand();
	
	public RequestUpdateFileFolder(String userName,ContainerDto_ containerDtos){
		
		this.updateFileCommand.setUserName(userName);
		
	
		ContainerDto fileContainerDTO = new ContainerDto();
		// Index 0 puts the given container at the head of the fresh ContainerDto's list, and it is
		// the only entry added.
		fileContainerDTO.getContainerDtos().add(0, containerDtos);
		
		this.updateFileCommand.setContainerDtos(fileContainerDTO);
		
	}

	public UpdateFileCommand getUpdateFileCommand() {
		return updateFileCommand;
	}

	public void setUpdateFileCommand(UpdateFileCommand updateFileCommand) {
		this.updateFileCommand = updateFileCommand;
	}

}
