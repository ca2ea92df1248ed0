/*
 * Holds a latitude and a longitude as two doubles with getters and setters; both are 0.0 until
 * set.
 */
package com.welravik.dto;

/**
 * Where a user logs in from.
 */
public class UserLocationCommand {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
