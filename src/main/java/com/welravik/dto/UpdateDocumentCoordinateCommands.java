/*
 * Wraps one UpdateDocumentCoordinateCommand inside an outer holder object. The field stays null
 * until the setter fills it.
 */
package com.welravik.dto;

public class UpdateDocumentCoordinateCommands {
    
    private UpdateDocumentCoordinateCommand updateDocumentCoordinateCommand;

    public UpdateDocumentCoordinateCommand getUpdateDocumentCoordinateCommand() {
        return updateDocumentCoordinateCommand;
    }

    public void setUpdateDocumentCoordinateCommand(UpdateDocumentCoordinateCommand updateDocumentCoordinateCommand) {
        this.updateDocumentCoordinateCommand = updateDocumentCoordinateCommand;
    }
    
}
