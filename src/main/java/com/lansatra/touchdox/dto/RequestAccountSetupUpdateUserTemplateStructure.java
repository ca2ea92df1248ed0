/*
 * Nests an UpdateUserTemplateStructureCommand under the JSON key
 * updateUserTemplateStructureCommand. The two-argument constructor fills that command with the
 * user name and with the children of the first container in the given list. That first container
 * serves only as a holder and does not itself appear in the command.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
	"updateUserTemplateStructureCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestAccountSetupUpdateUserTemplateStructure {
	
	@JsonProperty("updateUserTemplateStructureCommand")
	private UpdateUserTemplateStructureCommand updateUserTemplateStructureCommand;
	
	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public RequestAccountSetupUpdateUserTemplateStructure() {
	}
	
	/**
	 * Takes the child containers of the first given container.
	 *
	 * @param containerDtos
	 * @param userName
	 */
	public RequestAccountSetupUpdateUserTemplateStructure(List<ContainerDto> containerDtos, String userName) {
		this.updateUserTemplateStructureCommand = new UpdateUserTemplateStructureCommand();

		// Needs a non-empty list: null throws NullPointerException and an empty list throws
		// IndexOutOfBoundsException. For [root, other] where root has children [A, B], the command
		// gets [A, B], and both root and other are left out.
		this.updateUserTemplateStructureCommand.getContainerDtos().setContainerDtos(containerDtos.get(0).getContainerDtos());
		this.updateUserTemplateStructureCommand.setUserName(userName);
		
	}

	/**
	 * 
	 * @return The updateUserTemplateStructureCommand
	 */
	@JsonProperty("updateUserTemplateStructureCommand")
	public UpdateUserTemplateStructureCommand getUpdateUserTemplateStructureCommand() {
		return updateUserTemplateStructureCommand;
	}


	/**
	 * 
	 * @param updateUserTemplateStructureCommand
	 *            The updateUserTemplateStructureCommand
	 */
	@JsonProperty("updateUserTemplateStructureCommand")
	public void setUpdateUserTemplateStructureCommand(UpdateUserTemplateStructureCommand updateUserTemplateStructureCommand) {
		this.updateUserTemplateStructureCommand = updateUserTemplateStructureCommand;
	}

}
