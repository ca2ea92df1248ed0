/*
 * Pairs a user with the container ids to delete. ContainerIds is the imported class, not the
 * same-named one in this package.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.ContainerIds;

public class DeleteFileCommand {
	/**
	 * Created eagerly, so the getter is non-null unless the setter is given null.
	 */
	private ContainerIds containerIds=new ContainerIds();
	private String userName;


	public ContainerIds getContainerIds() {
		return containerIds;
	}

	public void setContainerIds(ContainerIds containerDtos) {
		this.containerIds = containerDtos;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
