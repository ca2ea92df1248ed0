/*
 * Builds a request holding a PingCommand identified only by a numeric id.
 */
package com.welravik.dto;

public class RequestDeletePingCommand {

	private PingCommand pingCommand;

	/**
	 * Leaves the command null until setPingCommand is called.
	 */
	public RequestDeletePingCommand() {
	}

	public RequestDeletePingCommand(long id) {

		pingCommand = new PingCommand();
		pingCommand.setId(id);

	}

	public PingCommand getPingCommand() {
		return pingCommand;
	}

	public void setPingCommand(PingCommand pingCommand) {
		this.pingCommand = pingCommand;
	}

}
