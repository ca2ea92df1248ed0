/*
 * Requests one alias for one container: the argument constructor builds a single
 * ContainerAliasCommand and puts it in the list held by a new CreateContainerAliasCommandList.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestCreateContainerAliasCommandList {

	/**
	 * Leaves the wrapper null until the setter is called.
	 */
	public RequestCreateContainerAliasCommandList() {
		super();
	}

	public RequestCreateContainerAliasCommandList(String aliasName, long containerId) {
		this.createContainerAliasCommandList = new CreateContainerAliasCommandList();
		List<ContainerAliasCommand> containerAliasCommandList = new ArrayList<ContainerAliasCommand>();
		ContainerAliasCommand containerAliasCommand = new ContainerAliasCommand();
		containerAliasCommand.setAliasName(aliasName);
		containerAliasCommand.setContainerId(containerId);
		containerAliasCommandList.add(containerAliasCommand);
		// The one-element list is appended to the list that the new wrapper already holds, so that
		// list must exist after construction. For example, alias "Taxes" for container 9 gives
		// exactly one entry.
		this.createContainerAliasCommandList.getContainerAliasCommandList().getContainerAliasCommandList()
				.addAll(containerAliasCommandList);
	}

	private CreateContainerAliasCommandList createContainerAliasCommandList;

	public CreateContainerAliasCommandList getCreateContainerAliasCommandList() {
		return createContainerAliasCommandList;
	}

	public void setCreateContainerAliasCommandList(CreateContainerAliasCommandList createContainerAliasCommandList) {
		this.createContainerAliasCommandList = createContainerAliasCommandList;
	}

}
