/*
 * Holds a document id and a location id as boxed Longs, so either one stays null until its setter
 * is called.
 */
package com.welravik.dto;

/**
 * One document to be filed under one location.
 */
public class AddLocationCommand {

	private Long documentId;
	private Long locationId;

	public Long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(Long documentId) {
		this.documentId = documentId;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
}
