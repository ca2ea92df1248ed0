/*
 * Wraps a ChangePasswordCommand holding the user name and the new and old passwords. The
 * constructor takes the new password before the old one, so callers must keep that argument order.
 */
package com.welravik.dto;

public class RequestChangePassword {

	private ChangePasswordCommand changePasswordCommand = new ChangePasswordCommand();

	public RequestChangePassword(String userName, String newPassword, String oldPassword) {
		changePasswordCommand.setUserName(userName);
		changePasswordCommand.setNewPassword(newPassword);
		changePasswordCommand.setOldPassword(oldPassword);
	}

	public ChangePasswordCommand getChangePasswordCommand() {
		return changePasswordCommand;
	}

	public void setChangePasswordCommand(ChangePasswordCommand changePasswordCommand) {
		this.changePasswordCommand = changePasswordCommand;
	}

}
