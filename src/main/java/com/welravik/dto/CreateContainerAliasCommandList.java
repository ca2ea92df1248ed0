/*
 * The wrapped list object is created eagerly, so the getter returns a usable instance unless the
 * setter is given null.
 */
package com.welravik.dto;

public class CreateContainerAliasCommandList {

	private ContainerAliasCommandList containerAliasCommandList=new ContainerAliasCommandList();

	public ContainerAliasCommandList getContainerAliasCommandList() {
		return containerAliasCommandList;
	}

	public void setContainerAliasCommandList(ContainerAliasCommandList containerAliasCommandList) {
		this.containerAliasCommandList = containerAliasCommandList;
	}


	
	
}
