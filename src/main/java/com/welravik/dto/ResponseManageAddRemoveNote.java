/*
 * Carries an AddRemoveNoteDto behind getResponse and setResponse. It is created empty at
 * construction, so getResponse returns an object until setResponse replaces it.
 */
package com.welravik.dto;

import java.util.HashMap;
import java.util.Map;

public class ResponseManageAddRemoveNote {
	private AddRemoveNoteDto Response = new AddRemoveNoteDto();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public AddRemoveNoteDto getResponse() {
		return Response;
	}

	public void setResponse(AddRemoveNoteDto response) {
		Response = response;
	}
}
