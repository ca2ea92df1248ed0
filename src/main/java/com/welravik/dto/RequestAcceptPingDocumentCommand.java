/*
 * Wraps one PingCommand that the constructor fills with a user, ping id, file name, physical
 * document id, content type, one target id, private folder code, clip names and coordinate id.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.PingCommand;

import java.util.List;

public class RequestAcceptPingDocumentCommand {

    private PingCommand acceptPingDocumentCommand;

    /**
     * Leaves the command null until setAcceptPingDocumentCommand is called.
     */
    public RequestAcceptPingDocumentCommand() {

    }

    public RequestAcceptPingDocumentCommand(String userName, long pingId, String fileName, long physicalDocumentId,
                                            String containerId, String unCategorizedBinId, String contentType,
                                            String privateFolderCode, Long physicalCoordinateId, List<String> clipNames) {
        acceptPingDocumentCommand = new PingCommand();
        acceptPingDocumentCommand.setUserName(userName);
        acceptPingDocumentCommand.setPingId(pingId);
        acceptPingDocumentCommand.setFileName(fileName);
        acceptPingDocumentCommand.setPhysicalDocumentId(physicalDocumentId);
        acceptPingDocumentCommand.setContentType(contentType);
        // The container id wins when both ids are given, and neither is set when both are null.
        // Each is parsed with Long.valueOf, so "42" becomes 42 and a non-numeric string throws
        // NumberFormatException.
        if (containerId != null) {
            acceptPingDocumentCommand.setContainerId(Long.valueOf(containerId));
        } else if (unCategorizedBinId != null) {
            acceptPingDocumentCommand.setUnCategorizedBinId(Long.valueOf(unCategorizedBinId));
        }
        acceptPingDocumentCommand.setPrivateFolderCode(privateFolderCode);
        acceptPingDocumentCommand.setClipNames(clipNames);
        acceptPingDocumentCommand.setCoordinateId(physicalCoordinateId);
    }
    public PingCommand getAcceptPingDocumentCommand() {
        return acceptPingDocumentCommand;
    }

    public void setAcceptPingDocumentCommand(PingCommand acceptPingDocumentCommand) {
        this.acceptPingDocumentCommand = acceptPingDocumentCommand;
    }
}
