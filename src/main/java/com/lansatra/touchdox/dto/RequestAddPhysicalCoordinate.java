/*
 * Builds the JSON body that sends a physical coordinate as addPhysicalCoordinateCommand, a
 * PhysicalCoordinateDto_ filled from user name, description and up to two locations, plus an
 * optional image name. The five-argument constructor runs the four-argument one first and then
 * adds the image name, while unknown properties pass through the additionalProperties map.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.PhysicalCoordinateDto_;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({"addPhysicalCoordinateCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAddPhysicalCoordinate {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("addPhysicalCoordinateCommand")
	private PhysicalCoordinateDto_ addPhysicalCoordinateCommand;

	// Leaves the command null, so under the NON_NULL rule the property is omitted until the setter
	// supplies one.
	public RequestAddPhysicalCoordinate() {
		
	}
	
	public RequestAddPhysicalCoordinate(String userName, String description, String physicalLocation1, String physicalLocation2) {
		addPhysicalCoordinateCommand = new PhysicalCoordinateDto_();
		addPhysicalCoordinateCommand.setUserName(userName);
		addPhysicalCoordinateCommand.setDescription(description);;
		addPhysicalCoordinateCommand.setPhysicalLocation1(physicalLocation1);
		// A null second location is not passed on, so whatever value the DTO starts with is kept.
		if (physicalLocation2 != null) {
			addPhysicalCoordinateCommand.setPhysicalLocation2(physicalLocation2);	
		}
	}

	public RequestAddPhysicalCoordinate(String userName, String description, String physicalLocation1,
			String physicalLocation2, String imageName) {
		// Delegating first ensures the command object exists before the image name is set on it.
		this(userName, description, physicalLocation1, physicalLocation2);
		// Same rule as for the second location: a null image name leaves the DTO's field
		// untouched.
		if (imageName != null) {
			addPhysicalCoordinateCommand.setImageName(imageName);
		}
	}
	/**
	 * 
	 * @return The addPhysicalCoordinateCommand
	 */
	@JsonProperty("addPhysicalCoordinateCommand")
	public PhysicalCoordinateDto_ getAddPhysicalCoordinateCommand() {
		return addPhysicalCoordinateCommand;
	}

	/**
	 * 
	 * @param addPhysicalCoordinateCommand
	 *            The addPhysicalCoordinateCommand
	 */
	@JsonProperty("addPhysicalCoordinateCommand") 
	public void setAddPhysicalCoordinateCommand(
			PhysicalCoordinateDto_ addPhysicalCoordinateCommand) {
		this.addPhysicalCoordinateCommand = addPhysicalCoordinateCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
