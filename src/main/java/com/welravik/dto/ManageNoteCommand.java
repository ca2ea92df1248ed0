package com.welravik.dto;

/**
 * The ids and the flag are stored boxed but exposed as primitives, so the clip id and flag getters
 * throw a NullPointerException on unboxing when the field was never set.
 */
public class ManageNoteCommand {

	private Long clipId;
	private Long noteId;
	private String userName;
	private String noteText;
	private Long physicalDocId;
	private Boolean markAsDeleted;

	/**
	 * Unboxing here throws if clipId is null.
	 */
	public long getClipId() {
		return clipId;
	}

	public void setClipId(long clipId) {
		this.clipId = clipId;
	}

	public long getNoteId() {
		return noteId == null ? 0L : noteId;
	}

	public void setNoteId(long noteId) {
		this.noteId = noteId;
	}

	/**
	 * Unboxing here throws if markAsDeleted was never set.
	 */
	public boolean isMarkAsDeleted() {
		return markAsDeleted;
	}

	public void setMarkAsDeleted(boolean markAsDeleted) {
		this.markAsDeleted = markAsDeleted;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	public Long getPhysicalDocId() {
		return physicalDocId;
	}

	public void setPhysicalDocId(Long physicalDocId) {
		this.physicalDocId = physicalDocId;
	}

}
