/*
 * Wraps a single CoordinateKeeperDtos_ under one named property; it stays null until the setter
 * runs.
 */
package com.welravik.dto;

public class CoordinateKeeperDtos {
	
	private CoordinateKeeperDtos_ coordinateKeeperDtos;

	public CoordinateKeeperDtos_ getCoordinateKeeperDtos() {
		return coordinateKeeperDtos;
	}

	public void setCoordinateKeeperDtos(
			CoordinateKeeperDtos_ coordinateKeeperDtos) {
		this.coordinateKeeperDtos = coordinateKeeperDtos;
	}

}
