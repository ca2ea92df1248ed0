/*
 * Builds the JSON body for changing a private folder code by filling
 * changePrivateFolderCodeCommand, created with the object, with the old code, the new code and the
 * user name. Jackson writes it under that key and leaves out nulls, while unknown properties are
 * kept in additionalProperties and written back at the top level.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "changePrivateFolderCodeCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestChangePrivateFolderCodeCommand {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("changePrivateFolderCodeCommand")
	private ChangePrivateFolderCodeCommand changePrivateFolderCodeCommand = new ChangePrivateFolderCodeCommand();
	
	// The user name comes last here, unlike most sibling requests, and all three parameters are
	// Strings, so a swapped argument still compiles: passing ("new", "old", user) would set the
	// old code field to "new" and ask for the change in the opposite direction.
	public RequestChangePrivateFolderCodeCommand(String oldPrivateFolderCode, String newPrivateFolderCode, String userName) {

		changePrivateFolderCodeCommand.setOldPrivateFolderCode(oldPrivateFolderCode);
		changePrivateFolderCodeCommand.setNewPrivateFolderCode(newPrivateFolderCode);
		changePrivateFolderCodeCommand.setUserName(userName);
	}
	/**
	 * 
	 * @return The changePrivateFolderCodeCommand
	 */
	@JsonProperty("changePrivateFolderCodeCommand")
	public ChangePrivateFolderCodeCommand getChangePrivateFolderCodeCommand() {
		return changePrivateFolderCodeCommand;
	}

	/**
	 * 
	 * @param changePrivateFolderCodeCommand
	 *            The changePrivateFolderCodeCommand
	 */
	@JsonProperty("changePrivateFolderCodeCommand")
	public void setChangePrivateFolderCodeCommand(
			ChangePrivateFolderCodeCommand changePrivateFolderCodeCommand) {
		this.changePrivateFolderCodeCommand = changePrivateFolderCodeCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
