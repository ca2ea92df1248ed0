/*
 * Wraps a LoadUserDetailsCommand that names the user whose profile is loaded. The no-argument
 * constructor leaves the command null until the setter fills it.
 */
package com.welravik.dto;

public class RequestAuthLoadUserProfile {

	public RequestAuthLoadUserProfile() {
		super();
	}
	
	public RequestAuthLoadUserProfile(String userName) {
		this.loadUserDetailsCommand = new LoadUserDetailsCommand();
		this.loadUserDetailsCommand.setUserName(userName);
	}

	private LoadUserDetailsCommand loadUserDetailsCommand;

	public LoadUserDetailsCommand getLoadUserDetailsCommand() {
		return loadUserDetailsCommand;
	}

	public void setLoadUserDetailsCommand(LoadUserDetailsCommand loadUserDetailsCommand) {
		this.loadUserDetailsCommand = loadUserDetailsCommand;
	}
}
