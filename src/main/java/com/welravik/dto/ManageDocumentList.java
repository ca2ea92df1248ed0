/*
 * Holds MultipleDocumentListsDocumentCommand entries in a list that starts empty; the setter
 * stores the caller's list itself, so a null argument leaves the getter returning null.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class ManageDocumentList {

	private List<MultipleDocumentListsDocumentCommand> manageDocumentClips = new ArrayList<MultipleDocumentListsDocumentCommand>();

	public List<MultipleDocumentListsDocumentCommand> getManageDocumentClips() {
		return manageDocumentClips;
	}

	public void setManageDocumentClips(
			List<MultipleDocumentListsDocumentCommand> manageDocumentClips) {
		this.manageDocumentClips = manageDocumentClips;
	}

}
