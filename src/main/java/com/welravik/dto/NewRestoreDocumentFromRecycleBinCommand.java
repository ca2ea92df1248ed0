/*
 * Names a user and a list of physicalIds for a recycle-bin restore; the id list starts empty
 * rather than null.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class NewRestoreDocumentFromRecycleBinCommand {
	private String userName;
	
	private List<Long> physicalIds=new ArrayList<Long>();

	public List<Long> getPhysicalIds() {
		return physicalIds;
	}

	public void setPhysicalIds(List<Long> physicalIds) {
		this.physicalIds = physicalIds;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	

}
