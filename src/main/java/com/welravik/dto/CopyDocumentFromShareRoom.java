/*
 * Plain holder of a user name and five ids for copying a document from a common room into a
 * destination container. Every id is a boxed Long, so an unset id reads as null rather than 0. The
 * setters store values without any checks.
 */
package com.welravik.dto;

public class CopyDocumentFromShareRoom {

	private String userName;
	private Long commonRoomId;
	private Long documentId;
	/**
	 * Nothing here ties clipId to documentId or the bin id, or requires any one of them to be set.
	 */
	private Long clipId;
	private Long uncategorizedBinId;
	private Long destinationContainerId;
	
	
	public Long getClipId() {
		return clipId;
	}

	public void setClipId(Long clipId) {
		this.clipId = clipId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getCommonRoomId() {
		return commonRoomId;
	}

	public void setCommonRoomId(Long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public Long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(Long documentId) {
		this.documentId = documentId;
	}

	public Long getUncategorizedBinId() {
		return uncategorizedBinId;
	}

	public void setUncategorizedBinId(Long uncategorizedBinId) {
		this.uncategorizedBinId = uncategorizedBinId;
	}

	public Long getDestinationContainerId() {
		return destinationContainerId;
	}

	public void setDestinationContainerId(Long destinationContainerId) {
		this.destinationContainerId = destinationContainerId;
	}
}
