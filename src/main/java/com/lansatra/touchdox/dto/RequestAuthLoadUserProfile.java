/*
 * Builds the JSON body asking for a user's profile details: a LoadUserDetailsCommand holding only
 * the user name, sent under loadUserDetailsCommand and omitted when null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "loadUserDetailsCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAuthLoadUserProfile {

	// This class has no additionalProperties map, unlike several sibling requests, so unknown JSON
	// properties are not collected here.
	@JsonProperty("loadUserDetailsCommand")
	private LoadUserDetailsCommand loadUserDetailsCommand;

	// Keeps the command null, so it is not serialized until the setter supplies one.
	public RequestAuthLoadUserProfile() {
	}

	public RequestAuthLoadUserProfile(String userName) {
		loadUserDetailsCommand = new LoadUserDetailsCommand();
		loadUserDetailsCommand.setUserName(userName);
	}
	/**
	 * 
	 * @return The loadUserDetailsCommand
	 */
	@JsonProperty("loadUserDetailsCommand")
	public LoadUserDetailsCommand getLoadUserDetailsCommand() {
		return loadUserDetailsCommand;
	}

	/**
	 * 
	 * @param loadUserDetailsCommand
	 *            The loadUserDetailsCommand
	 */
	@JsonProperty("loadUserDetailsCommand")
	public void setLoadUserDetailsCommand(
			LoadUserDetailsCommand loadUserDetailsCommand) {
		this.loadUserDetailsCommand = loadUserDetailsCommand;
	}

}
