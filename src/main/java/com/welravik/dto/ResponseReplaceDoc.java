/*
 * Holds a ReplaceDcumentResponseDto that is null until setResponse stores one; getResponse returns
 * it unchanged.
 */
package com.welravik.dto;

public class ResponseReplaceDoc {
	private ReplaceDcumentResponseDto response;

	public ReplaceDcumentResponseDto getResponse() {
		return response;
	}

	public void setResponse(ReplaceDcumentResponseDto response) {
		this.response = response;
	}

}
