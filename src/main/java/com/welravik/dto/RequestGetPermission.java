/*
 * Builds a permission update command by setting an owner, a receiver and a list of
 * PermissionAssignmentDto entries on one UpdateFilePermissionsCommand.
 */
package com.welravik.dto;

import java.util.List;

public class RequestGetPermission {

	private UpdateFilePermissionsCommand updateFilePermissionsCommand;

	public RequestGetPermission(String username, String receiptant,
			List<PermissionAssignmentDto> permissions) {

		updateFilePermissionsCommand = new UpdateFilePermissionsCommand();

		updateFilePermissionsCommand.setOwnerUsername(username);
		// The receiptant argument fills the receiver username, while username fills the owner.
		updateFilePermissionsCommand.setReceiverUsername(receiptant);
		updateFilePermissionsCommand.setPermissions(permissions);

	}

	public UpdateFilePermissionsCommand getUpdateFilePermissionsCommand() {
		return updateFilePermissionsCommand;
	}

	public void setUpdateFilePermissionsCommand(
			UpdateFilePermissionsCommand updateFilePermissionsCommand) {
		this.updateFilePermissionsCommand = updateFilePermissionsCommand;
	}

	

}
