package com.welravik.dto;

/**
 * Reply to adding or updating a location: the location saved.
 */
public class PhysicalCoordinateDtoAddUpdateResponse {

	/**
	 * Null until set.
	 */
	private PhysicalCoordinateDto_ data;

	public PhysicalCoordinateDto_ getData() {
		return data;
	}

	public void setData(PhysicalCoordinateDto_ data) {
		this.data = data;
	}
}
