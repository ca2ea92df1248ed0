/*
 * Packs a user name, a password and the originalEncodedPassword value into a
 * ValidatePasswordCommand. All three are set once in the constructor, and the getter returns the
 * command unchanged.
 */
package com.welravik.dto;

public class RequestValidatePassword {
	
	private ValidatePasswordCommand validatePasswordCommand = new ValidatePasswordCommand();

	public RequestValidatePassword(String userName,String password, String originalEncodedPassword){
		this.validatePasswordCommand.setUserName(userName);
		this.validatePasswordCommand.setPassword(password);
		this.validatePasswordCommand.setOriginalEncodedPassword(originalEncodedPassword);
	}
	
	public ValidatePasswordCommand getValidatePasswordCommand() {
		return validatePasswordCommand;
	}

	public void setValidatePasswordCommand(
			ValidatePasswordCommand validatePasswordCommand) {
		this.validatePasswordCommand = validatePasswordCommand;
	}

	

	

}
