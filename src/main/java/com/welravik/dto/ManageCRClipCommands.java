/*
 * Holds a list of clip and common room pairs that starts empty, so entries can be added to the
 * returned list without a setter call.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class ManageCRClipCommands {

	private List<ManageCRClipCommand> manageCRClipCommands = new ArrayList<ManageCRClipCommand>();

	public List<ManageCRClipCommand> getManageCRClipCommands() {
		return manageCRClipCommands;
	}

	public void setManageCRClipCommands(
			List<ManageCRClipCommand> manageCRClipCommands) {
		this.manageCRClipCommands = manageCRClipCommands;
	}

}
