/*
 * Wraps an AddDocumentIntoCommonRoomCommand that the constructor fills with a user name, a common
 * room id and a list of document ids.
 */
package com.welravik.dto;

import java.util.List;

public class RequestAddDocumentsToCommonRoom {

    private AddDocumentIntoCommonRoomCommand addDocumentsIntoCommonRoomCommand = new AddDocumentIntoCommonRoomCommand();

    public RequestAddDocumentsToCommonRoom(String userName, long commonRoomId, List<Long> docIds) {
        addDocumentsIntoCommonRoomCommand.setUserName(userName);
        addDocumentsIntoCommonRoomCommand.setCommonRoomId(commonRoomId);
        // docIds is handed on as given; this class makes no copy of it.
        addDocumentsIntoCommonRoomCommand.setDocumentIds(docIds);
    }

    public AddDocumentIntoCommonRoomCommand getAddDocumentsIntoCommonRoomCommand() {
        return addDocumentsIntoCommonRoomCommand;
    }

    public void setAddDocumentsIntoCommonRoomCommand(AddDocumentIntoCommonRoomCommand addDocumentsIntoCommonRoomCommand) {
        this.addDocumentsIntoCommonRoomCommand = addDocumentsIntoCommonRoomCommand;
    }
}
