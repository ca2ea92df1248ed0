/*
 * Holds the note id, its text, the author's user name, the creation date and the action type, plus
 * three link ids: documentId, clipId and commonRoomId. All ids are primitive longs, so an id that
 * was never set reads 0. The date and the action type are kept as raw strings, with no parsing or
 * check here.
 */
package com.welravik.dto;

/**
 * A note on a document, list or shared room, and what happened to it in a metadata sync.
 */
public class NoteDtos {

	private long id;
	private String noteText;
	private long documentId;
	private long clipId;
	private long commonRoomId;
	private String userName;
	private String createdDate;
	private String actionType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	public long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	public long getClipId() {
		return clipId;
	}

	public void setClipId(long clipId) {
		this.clipId = clipId;
	}

	public long getCommonRoomId() {
		return commonRoomId;
	}

	public void setCommonRoomId(long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
