/*
 * Carries both a single alertId and a list of alert ids for one user. Nothing links the two or
 * says which one applies.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class DeleteAlertCommand {
	private String userName;
	 /**
	  * Primitive, so it reads 0 until set and cannot signal a missing value.
	  */
	 private long alertId;
	 /**
	  * Starts empty rather than null, and the getter returns this live list for direct edits.
	  */
	 private List<Long> alertIdList=new ArrayList<Long>();

	public List<Long> getAlertIdList() {
		return alertIdList;
	}


	public void setAlertIdList(List<Long> alertIdList) {
		this.alertIdList = alertIdList;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public long getAlertId() {
		return alertId;
	}


	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	private String privateFolderCode;

	public String getPrivateFolderCode() {
		return privateFolderCode;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

}
