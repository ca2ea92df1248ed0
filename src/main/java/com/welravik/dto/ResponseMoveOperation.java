/*
 * Holds a MoveResponse, which stays null until setResponse is called.
 */
package com.welravik.dto;

public class ResponseMoveOperation {
	private MoveResponse response;

	public MoveResponse getResponse() {
		return response;
	}

	public void setResponse(MoveResponse response) {
		this.response = response;
	}

}
