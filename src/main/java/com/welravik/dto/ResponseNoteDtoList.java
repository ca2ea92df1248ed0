/*
 * Holds a list of NoteDtos that starts empty and is returned as is, so callers can add entries
 * without calling setNoteDto first.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class ResponseNoteDtoList {
	private List<NoteDtos> noteDto = new ArrayList<NoteDtos>();

	public List<NoteDtos> getNoteDto() {
		return noteDto;
	}

	public void setNoteDto(List<NoteDtos> noteDto) {
		this.noteDto = noteDto;
	}

}
