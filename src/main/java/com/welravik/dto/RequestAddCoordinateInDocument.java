/*
 * Wraps an AddCoordinateInDocumentCommand whose user name, document id, coordinate id and private
 * folder code are all set by the constructor.
 */
package com.welravik.dto;

public class RequestAddCoordinateInDocument {


    /**
     * The command exists from construction, so the getter returns it non-null unless the setter
     * replaces it with null.
     */
    private AddCoordinateInDocumentCommand addCoordinateInDocumentCommand = new AddCoordinateInDocumentCommand();

    public RequestAddCoordinateInDocument(String userName, long documentId, long coordinateId, String privateFolderCode) {
        addCoordinateInDocumentCommand.setUserName(userName);
        addCoordinateInDocumentCommand.setDocumentId(documentId);
        addCoordinateInDocumentCommand.setCoordinateId(coordinateId);
        addCoordinateInDocumentCommand.setPrivateFolderCode(privateFolderCode);
    }

    public AddCoordinateInDocumentCommand getAddCoordinateInDocumentCommand() {
        return addCoordinateInDocumentCommand;
    }

    public void setAddCoordinateInDocumentCommand(AddCoordinateInDocumentCommand addCoordinateInDocumentCommand) {
        this.addCoordinateInDocumentCommand = addCoordinateInDocumentCommand;
    }
}
