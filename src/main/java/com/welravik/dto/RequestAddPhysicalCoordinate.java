/*
 * Builds a PhysicalCoordinateDto_ from a user name, description, up to two location strings and an
 * optional image name. Its id stays 0 and its upload flag false because the constructor never sets
 * them.
 */
package com.welravik.dto;

import java.util.HashMap;
import java.util.Map;

public class RequestAddPhysicalCoordinate {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private PhysicalCoordinateDto_ addPhysicalCoordinateCommand;

    /**
     * Leaves the command null until the setter is called.
     */
    public RequestAddPhysicalCoordinate() {

    }
    public RequestAddPhysicalCoordinate(String userName, String desc, String locationInfo1,
                                        String locationInfo2, String imageName) {
        this.addPhysicalCoordinateCommand = new PhysicalCoordinateDto_();
        this.addPhysicalCoordinateCommand.setUserName(userName);
        this.addPhysicalCoordinateCommand.setDescription(desc);
        this.addPhysicalCoordinateCommand.setPhysicalLocation1(locationInfo1);
        // Skipping the setter for a null argument leaves that field null, as on the fresh object;
        // physicalLocation1 is set even when null.
        if (imageName != null) {
            this.addPhysicalCoordinateCommand.setImageName(imageName);
        }
        if(locationInfo2 != null) {
            this.addPhysicalCoordinateCommand.setPhysicalLocation2(locationInfo2);
        }
    }
    public PhysicalCoordinateDto_ getAddPhysicalCoordinateCommand() {
        return addPhysicalCoordinateCommand;
    }

    public void setAddPhysicalCoordinateCommand(PhysicalCoordinateDto_ addPhysicalCoordinateCommand) {
        this.addPhysicalCoordinateCommand = addPhysicalCoordinateCommand;
    }
}
