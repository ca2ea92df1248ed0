/*
 * Pairs a user name with the folder tree to store, written to JSON by Jackson 1 from the annotated
 * fields.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Sets the user's folder structure.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdateUserTemplateStructureCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * Starts as a fresh ContainerDto and has no setter, so callers fill the object that
	 * getContainerDtos returns in place.
	 */
	@JsonProperty("containerDtos")
	private ContainerDto containerDtos = new ContainerDto();

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ContainerDto getContainerDtos() {
		return containerDtos;
	}
}
