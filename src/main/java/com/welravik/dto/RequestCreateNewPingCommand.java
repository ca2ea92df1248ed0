/*
 * Expands lists of recipient emails and physical document ids into a flat list of PingCommand
 * objects.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.PingCommand;

import java.util.ArrayList;
import java.util.List;

public class RequestCreateNewPingCommand {

	public RequestCreateNewPingCommand() {
		super();
	}

	public RequestCreateNewPingCommand(List<String> recipientEmails, List<Long> physicalDocumentIds) {
		
		this.pingCommand = new ArrayList<PingCommand>();
		
		// one ping per recipient and document
		for (String recipientEmail : recipientEmails) {
			// Recipients form the outer loop, so recipients [a, b] and documents [1, 2, 3] give
			// six commands in the order a1, a2, a3, b1, b2, b3. An empty list on either side gives
			// an empty result, and a null list throws NullPointerException.
			for (Long physicalDocumentId : physicalDocumentIds) {
				PingCommand pingCommand = new PingCommand();
				pingCommand.setRecipientEmail(recipientEmail);
				pingCommand.setPhysicalDocumentId(physicalDocumentId);
				this.pingCommand.add(pingCommand);
			}
		}
	}

	private List<PingCommand> pingCommand;

	public List<PingCommand> getPingCommand() {
		return pingCommand;
	}

	public void setPingCommand(List<PingCommand> pingCommand) {
		this.pingCommand = pingCommand;
	}

}
