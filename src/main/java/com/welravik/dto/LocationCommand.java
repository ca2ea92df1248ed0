package com.welravik.dto;

/**
 * One document and the location it is removed from.
 */
public class LocationCommand {

	/**
	 * Ids are held as strings here, while AddLocationCommand holds them as Long.
	 */
	private String documentId;
	private String locationId;

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
}
