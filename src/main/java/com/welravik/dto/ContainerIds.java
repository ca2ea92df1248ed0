/*
 * Holds container ids packed into one string; DeleteSecurityLevelOfFileCommand carries this type.
 */
package com.welravik.dto;

public class ContainerIds {
	private String containerIds;
	

	public String getContainerIds() {
		return containerIds;
	}

	public void setContainerIds(String resovleContainerIds) {
		this.containerIds = resovleContainerIds;
	}

}
