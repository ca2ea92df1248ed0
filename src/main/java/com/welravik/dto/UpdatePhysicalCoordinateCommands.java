/*
 * Wraps one UpdatePhysicalCoordinateCommand inside an outer holder object. The field stays null
 * until the setter fills it.
 */
package com.welravik.dto;

public class UpdatePhysicalCoordinateCommands {
    private UpdatePhysicalCoordinateCommand updatePhysicalCoordinateCommand;

    public UpdatePhysicalCoordinateCommand getUpdatePhysicalCoordinateCommand() {
        return updatePhysicalCoordinateCommand;
    }

    public void setUpdatePhysicalCoordinateCommand(UpdatePhysicalCoordinateCommand updatePhysicalCoordinateCommand) {
        this.updatePhysicalCoordinateCommand = updatePhysicalCoordinateCommand;
    }
    
}
