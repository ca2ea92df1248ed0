/*
 * Holds a ServerResponseClass that is created empty, so the getter returns a non-null object until
 * the setter stores something else.
 */
package com.welravik.dto;

public class ResponseAcceptPingCommand {

	private ServerResponseClass response = new ServerResponseClass();

	public ServerResponseClass getResponse() {
		return response;
	}

	public void setResponse(ServerResponseClass response) {
		this.response = response;
	}

	
	
}
