/*
 * Produces the request body for deleting an email address for a user name. The constructor builds
 * a DeleteEmailAddressCommand from its two arguments and wraps it in a DeleteEmailAddressCommands,
 * which is stored as the only named property. Unknown keys land in additionalProperties and are
 * serialised beside it.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({

"deleteEmailAddressCommands"

})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeleteEmailAddressCommand {

	// Starts null and is only filled by the constructor or the setter; because of NON_NULL, a null
	// value drops the key from the output.
	@JsonProperty("deleteEmailAddressCommands")
	private DeleteEmailAddressCommands deleteEmailAddressCommands;

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
	public RequestDeleteEmailAddressCommand(String userName,String emailAddress){
		
		DeleteEmailAddressCommand deleteEmailAddressCommand = new DeleteEmailAddressCommand();
		deleteEmailAddressCommand.setUserName(userName);
		deleteEmailAddressCommand.setEmailAddress(emailAddress);
		deleteEmailAddressCommands = new DeleteEmailAddressCommands();
		deleteEmailAddressCommands.setDeleteEmailAddressCommand(deleteEmailAddressCommand);
	}

	/**
	 * 
	 * @return
	 *         The deleteEmailAddressCommands
	 */
	@JsonProperty("deleteEmailAddressCommands")
	public DeleteEmailAddressCommands getDeleteEmailAddressCommands() {
		return deleteEmailAddressCommands;
	}

	/**
	 * 
	 * @param deleteEmailAddressCommands
	 *            The deleteEmailAddressCommands
	 */
	@JsonProperty("deleteEmailAddressCommands")
	public void setDeleteEmailAddressCommands(
			DeleteEmailAddressCommands deleteEmailAddressCommands) {
		this.deleteEmailAddressCommands = deleteEmailAddressCommands;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Each unknown key is stored under its name, so a key read twice keeps only the last value.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
