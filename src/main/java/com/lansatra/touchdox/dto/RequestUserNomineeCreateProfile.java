/*
 * Builds the JSON request that creates a nominee for a user, sent under createNomineeCommand. It
 * carries the nominee's name and email, plus optional container ids and an uncategorized bin id.
 * Unlike the other request types here, it keeps no map of additional properties, so it has no
 * catch-all for unknown JSON fields.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "createNomineeCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestUserNomineeCreateProfile {

    @JsonProperty("createNomineeCommand")
    private CreateNomineeCommand createNomineeCommand = new CreateNomineeCommand();

	public RequestUserNomineeCreateProfile(String firstName, String lastName,
			String emailAddress, String userName, List<Long> containerIds,Long uncategorizedBinId) {
		super();		
		
		this.createNomineeCommand.setFirstName(firstName);
		this.createNomineeCommand.setLastName(lastName);
		this.createNomineeCommand.setEmailAddress(emailAddress);
		this.createNomineeCommand.setUserName(userName);
		
		// A null list or a null bin id skips its setter and leaves whatever value the command
		// starts with. An empty list, unlike null, is still passed on.
		if(containerIds != null) {
			this.createNomineeCommand.setContainerIds(containerIds);
		}
		if(uncategorizedBinId != null)
			this.createNomineeCommand.setUncategorizedBinId(uncategorizedBinId);
	}

	/**
     * 
     * @return
     *     The createNomineeCommand
     */
    @JsonProperty("createNomineeCommand")
    public CreateNomineeCommand getCreateNomineeCommand() {
        return createNomineeCommand;
    }

    /**
     * 
     * @param createNomineeCommand
     *     The createNomineeCommand
     */
    @JsonProperty("createNomineeCommand")
    public void setCreateNomineeCommand(CreateNomineeCommand createNomineeCommand) {
        this.createNomineeCommand = createNomineeCommand;
    }
    

}
