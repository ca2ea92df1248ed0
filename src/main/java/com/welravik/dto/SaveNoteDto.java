/*
 * Carries a list of NoteDtos that starts empty. getSaveNoteDtoList returns that same list rather
 * than a copy, so entries added through it stay in this object.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveNoteDto {
	private List<NoteDtos> saveNoteDtoList = new ArrayList<NoteDtos>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public List<NoteDtos> getSaveNoteDtoList() {
		return saveNoteDtoList;
	}

	public void setSaveNoteDtoList(List<NoteDtos> saveNoteDtoList) {
		this.saveNoteDtoList = saveNoteDtoList;
	}

}
