/*
 * Holds a list of PingCommand that starts empty, so callers can add to getPingCommand() without
 * first calling the setter.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class ResponseFetchPingDocuments {
    
    private List<PingCommand> pingCommand = new ArrayList<>();

    public List<PingCommand> getPingCommand() {
        return pingCommand;
    }

    public void setPingCommand(List<PingCommand> pingCommand) {
        this.pingCommand = pingCommand;
    }
    
    
}
