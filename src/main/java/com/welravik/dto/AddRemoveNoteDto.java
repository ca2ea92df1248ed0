package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of adding or removing notes: the status code, the notes saved, and the notes that could not be
 * deleted (empty when all were).
 */
public class AddRemoveNoteDto {

	/**
	 * Primitive, so an absent status reads 0.
	 */
	private long status;
	private SaveNoteDto data;
	/**
	 * Starts empty rather than null; only the setter can make it null.
	 */
	private List<NoteDtos> failDelNoteDtoList = new ArrayList<NoteDtos>();

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public SaveNoteDto getData() {
		return data;
	}

	public void setData(SaveNoteDto data) {
		this.data = data;
	}

	public List<NoteDtos> getFailDelNoteDtoList() {
		return failDelNoteDtoList;
	}

	public void setFailDelNoteDtoList(List<NoteDtos> failDelNoteDtoList) {
		this.failDelNoteDtoList = failDelNoteDtoList;
	}
}
