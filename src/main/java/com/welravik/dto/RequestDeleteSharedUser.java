/*
 * Builds a request to remove a user from a common room by filling one
 * RemoveUserFromCommonRoomCommand with the username and the ids from two lists.
 */
package com.welravik.dto;

import java.util.List;

public class RequestDeleteSharedUser {

	private RemoveUserFromCommonRoomCommand removeUserFromCommonRoomCommand;

	public RequestDeleteSharedUser() {
	}

	public RequestDeleteSharedUser(String username, List<Long> commonId, List<Long> commonsharedid) {

		removeUserFromCommonRoomCommand = new RemoveUserFromCommonRoomCommand();

		removeUserFromCommonRoomCommand.setUserName(username);
		
		// Calls setCommonRoomId once per element, in list order. An empty list makes no call, and
		// a null list throws NullPointerException.
		for(Long commonRoomId : commonId)
		{
			removeUserFromCommonRoomCommand.setCommonRoomId(commonRoomId);
		}
		
		// Same pattern for the shared person ids, independent of the first list's length.
		for(Long commonRoomSharedPersonId : commonsharedid)
		{
			removeUserFromCommonRoomCommand.setCommonRoomSharedPersonId(commonRoomSharedPersonId);
		}
	

	}

	public RemoveUserFromCommonRoomCommand getdeleteSharedUserCommand() {
		return removeUserFromCommonRoomCommand;
	}

	public void setdeleteSharedUserCommand(RemoveUserFromCommonRoomCommand removeUserFromCommonRoomCommand) {
		this.removeUserFromCommonRoomCommand = removeUserFromCommonRoomCommand;
	}

}
