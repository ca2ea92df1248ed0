/*
 * Holds an AlertServerResponse created empty at construction, so getResponse returns a non-null
 * object until the setter replaces it.
 */
package com.welravik.dto;

public class ResponseAlertDto {
	
	private AlertServerResponse response = new AlertServerResponse();

	public AlertServerResponse getResponse() {
		return response;
	}

	public void setResponse(AlertServerResponse response) {
		this.response = response;
	}
	
	

}
