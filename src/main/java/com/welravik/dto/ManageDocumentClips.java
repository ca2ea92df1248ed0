/*
 * Nests a ManageDocumentList, created up front, under a property with the same name as that list's
 * own field.
 */
package com.welravik.dto;

public class ManageDocumentClips {

	private ManageDocumentList manageDocumentClips = new ManageDocumentList();

	public ManageDocumentList getManageDocumentClips() {
		return manageDocumentClips;
	}

	public void setManageDocumentClips(ManageDocumentList manageDocumentClips) {
		this.manageDocumentClips = manageDocumentClips;
	}
}
