/*
 * Wraps a single PingCommand in a one-element list. The command is addressed to one recipient
 * email and names the document by its uid string.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RequestCreatePingCommand {

	/**
	 * Leaves the list null, while the argument constructor always creates a new one.
	 */
	public RequestCreatePingCommand() {
		super();
	}

	public RequestCreatePingCommand(String recipientEmail, String physicalDocumentUid) {

		this.pingCommand = new ArrayList<PingCommand>();

		PingCommand pingCommand = new PingCommand();

		pingCommand.setRecipientEmail(recipientEmail);
		pingCommand.setPhysicalDocumentUid(physicalDocumentUid);

		this.pingCommand.add(pingCommand);
	}

	private List<PingCommand> pingCommand;

	public List<PingCommand> getPingCommand() {
		return pingCommand;
	}

	public void setPingCommand(List<PingCommand> pingCommand) {
		this.pingCommand = pingCommand;
	}

}
