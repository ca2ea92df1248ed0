/*
 * Request body with one location's new values, written by Jackson 1 from the annotated fields;
 * fields left null are not sent.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Changes a location of the user.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdatePhysicalCoordinateCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("id")
	private String id;
	@JsonProperty("description")
	private String description;
	/**
	 * The two location lines travel as separate keys and are not combined here.
	 */
	@JsonProperty("physicalLocation1")
	private String physicalLocation1;
	@JsonProperty("physicalLocation2")
	private String physicalLocation2;
	/**
	 * Only a name is carried: this object holds no image bytes.
	 */
	@JsonProperty("imageName")
	private String imageName;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPhysicalLocation1(String physicalLocation1) {
		this.physicalLocation1 = physicalLocation1;
	}

	public void setPhysicalLocation2(String physicalLocation2) {
		this.physicalLocation2 = physicalLocation2;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
