package com.welravik.dto;

import java.util.List;

/**
 * Asks for the upload status of the given physical documents.
 */
public class DocUploadStatusCommand {

	private String userName;
	/**
	 * No default list, unlike the command wrappers; null until set.
	 */
	private List<Long> physicalDocIds;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<Long> getPhysicalDocIds() {
		return physicalDocIds;
	}

	public void setPhysicalDocIds(List<Long> physicalDocIds) {
		this.physicalDocIds = physicalDocIds;
	}
}
