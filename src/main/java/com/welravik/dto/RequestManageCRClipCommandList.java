/*
 * Builds a batch of clip commands for a common room. It creates one ManageCRClipCommand per clip
 * id, all sharing the same room id, and appends them under a ManageCRListCommands along with the
 * username.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestManageCRClipCommandList {

	private ManageCRListCommands manageCRClipCommandList;

	public RequestManageCRClipCommandList() {
	}

	public RequestManageCRClipCommandList(String username, List<Long> clipIds,
			long crId) {

		manageCRClipCommandList = new ManageCRListCommands();
		manageCRClipCommandList.setUserName(username);

		// For clipIds [5, 9] and crId 3 this yields two commands, (5, 3) and (9, 3); an empty list
		// adds nothing.
		List<ManageCRClipCommand> list = new ArrayList<>();
		for (Long clipId : clipIds) {
			ManageCRClipCommand command = new ManageCRClipCommand();
			command.setClipId(clipId);
			command.setCommonRoomId(crId);
			list.add(command);
		}

		// Relies on both nested getters returning existing objects, since the list is appended to
		// rather than assigned.
		manageCRClipCommandList.getManageCRClipCommands()
				.getManageCRClipCommands().addAll(list);

	}

	public ManageCRListCommands getManageCRClipCommandList() {
		return manageCRClipCommandList;
	}

	public void setManageCRClipCommandList(
			ManageCRListCommands manageCRClipCommandList) {
		this.manageCRClipCommandList = manageCRClipCommandList;
	}

}
