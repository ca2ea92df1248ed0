/*
 * Populates an UpdatePhysicalCoordinateCommand with a location's id, description, two location
 * lines and an optional image name.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.UpdatePhysicalCoordinateCommand;

public class RequestUpdatePhysicalLocation {

	private UpdatePhysicalCoordinateCommand updatePhysicalCoordinateCommand = new UpdatePhysicalCoordinateCommand();

	public RequestUpdatePhysicalLocation(String userName, long id, String diaspora,
			String name, String country, String imageName) {

		this.updatePhysicalCoordinateCommand.setUserName(userName);
		// The numeric id is turned into text with String.valueOf, so 42 is sent as "42".
		this.updatePhysicalCoordinateCommand.setId(String.valueOf(id));
		// The diaspora argument becomes the description. The name goes to the first location line
		// and the country to the second.
		this.updatePhysicalCoordinateCommand.setDescription(diaspora);
		this.updatePhysicalCoordinateCommand.setPhysicalLocation1(name);
		this.updatePhysicalCoordinateCommand.setPhysicalLocation2(country);
		
		// A null image name is never set, so the command keeps its own initial value for that
		// field.
		if(imageName !=null){
			this.updatePhysicalCoordinateCommand.setImageName(imageName);
		}


	}

	public UpdatePhysicalCoordinateCommand getUpdatePhysicalCoordinateCommand() {
		return updatePhysicalCoordinateCommand;
	}

	public void setUpdatePhysicalCoordinateCommand(
			UpdatePhysicalCoordinateCommand updatePhysicalCoordinateCommand) {
		this.updatePhysicalCoordinateCommand = updatePhysicalCoordinateCommand;
	}
	
	

	  

	  

}
