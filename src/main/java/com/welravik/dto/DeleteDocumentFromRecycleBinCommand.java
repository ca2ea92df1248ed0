/*
 * Lists documents to remove from the recycle bin for one user, by physical id and by physical uid.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class DeleteDocumentFromRecycleBinCommand {
	private String userName;
	/**
	 * Starts as an empty list, so the getter is non-null by default.
	 */
	private List<Long> physicalDocumentIds=new ArrayList<Long>();

	public List<Long> getPhysicalDocumentIds() {
		return physicalDocumentIds;
	}

	public void setPhysicalDocumentIds(List<Long> physicalDocumentIds) {
		this.physicalDocumentIds = physicalDocumentIds;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Unlike the id list it starts null, so callers must check before iterating.
	 */
	private List<String> physicalUids;

	public List<String> getPhysicalUids() {
		return physicalUids;
	}

	public void setPhysicalUids(List<String> physicalUids) {
		this.physicalUids = physicalUids;
	}

}
