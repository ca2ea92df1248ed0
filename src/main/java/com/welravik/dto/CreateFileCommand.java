/*
 * Request to create one container from a user name, container name and color. The constructor
 * builds a single ContainerDto_2, sets its name and color, and puts it as the only list entry into
 * the ContainerDto2 wrapper.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class CreateFileCommand {

	private ContainerDto2 containerDtos=new ContainerDto2();
	private String userName;
	
	public CreateFileCommand(String userName, String containerName, String containerColor) {
		List<ContainerDto_2> containerDto=new ArrayList<ContainerDto_2>();
		// A fresh ContainerDto_2 brings its constructor defaults, so the new container starts with
		// read, write and upload allowed.
		ContainerDto_2 dto=new ContainerDto_2();
		dto.setName(containerName);
		dto.setContainerColor(containerColor);
		containerDto.add(dto);
		this.containerDtos.setContainerDtos(containerDto);
		this.containerDtos.getContainerDtos().get(0).setName(containerName);
		this.setUserName(userName);
	}

	public ContainerDto2 getContainerDto() {
		return containerDtos;
	}

	public void setContainerDtos(ContainerDto2 containerDtos) {
		this.containerDtos = containerDtos;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	
}
