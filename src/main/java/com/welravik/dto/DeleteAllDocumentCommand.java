/*
 * Names documents to delete by physical id, along with the user and private folder code.
 */
package com.welravik.dto;

public class DeleteAllDocumentCommand {
	
	/**
	 * Null until set. The getter returns the stored array itself, so caller edits to it show
	 * through.
	 */
	private Long []physicalDocumentIds;
	private String userName;
	private String privateFolderCode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long[] getPhysicalDocumentIds() {
		return physicalDocumentIds;
	}

	public void setPhysicalDocumentIds(Long[] physicalDocumentIds) {
		this.physicalDocumentIds = physicalDocumentIds;
	}

	public String getPrivateFolderCode() {
		return privateFolderCode;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

}
