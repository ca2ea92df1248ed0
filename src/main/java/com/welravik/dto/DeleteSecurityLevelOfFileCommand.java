/*
 * Carries container ids, user name and private folder code for removing a file's security level.
 * It uses this package's ContainerIds type.
 */
package com.welravik.dto;

public class DeleteSecurityLevelOfFileCommand {
	/**
	 * Unlike DeleteFileCommand's field, this one starts null until the setter runs.
	 */
	private ContainerIds containerIds;
	private String userName;
	private String privateFolderCode;

	public ContainerIds getContainerIds() {
		return containerIds;
	}

	public void setContainerIds(ContainerIds removeEncryptionContainerIds) {
		this.containerIds = removeEncryptionContainerIds;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPrivateFolderCode(String privateFolderCode) {
		this.privateFolderCode = privateFolderCode;
	}

	public String getPrivateFolderCode() {
		return privateFolderCode;
	}

	
}
