/*
 * Puts a user name and a private folder code into a PrivateFolderCodeCommand at construction. The
 * privateCode argument is stored through setPrivateFolderCode, and the command is read back
 * through the getter.
 */
package com.welravik.dto;

public class RequestValidatePrivateCode {
	
	private PrivateFolderCodeCommand privateFolderCodeCommand = new PrivateFolderCodeCommand();

	public RequestValidatePrivateCode(String userName, String privateCode){
		this.privateFolderCodeCommand.setUserName(userName);
		this.privateFolderCodeCommand.setPrivateFolderCode(privateCode);
	}
	
	public PrivateFolderCodeCommand getPrivateFolderCodeCommand() {
		return privateFolderCodeCommand;
	}

	public void setPrivateFolderCodeCommand(
			PrivateFolderCodeCommand privateFolderCodeCommand) {
		this.privateFolderCodeCommand = privateFolderCodeCommand;
	}

	

	

}
