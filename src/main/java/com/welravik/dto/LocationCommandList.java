/*
 * Wraps a single LocationCommand created at construction, so the getter returns a usable command
 * until a setter replaces it, even with null.
 */
package com.welravik.dto;

public class LocationCommandList {

    private LocationCommand deleteDocFromLocationCommand = new LocationCommand();

    public LocationCommand getDeleteDocFromLocationCommand() {
        return deleteDocFromLocationCommand;
    }

    public void setDeleteDocFromLocationCommand(LocationCommand deleteDocFromLocationCommand) {
        this.deleteDocFromLocationCommand = deleteDocFromLocationCommand;
    }
}
