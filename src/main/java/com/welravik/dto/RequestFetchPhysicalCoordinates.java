/*
 * Builds a request to fetch a user's physical coordinates; the username is the only field set on
 * the FetchPhysicalCoordinateCommand.
 */
package com.welravik.dto;

public class RequestFetchPhysicalCoordinates {

	private FetchPhysicalCoordinateCommand fetchPhysicalCoordinateCommand;

	/**
	 * This is the only constructor, so the command exists from construction on unless the setter
	 * replaces it.
	 */
	public RequestFetchPhysicalCoordinates(String username) {
		fetchPhysicalCoordinateCommand = new FetchPhysicalCoordinateCommand();

		fetchPhysicalCoordinateCommand.setUserName(username);
	}

	public FetchPhysicalCoordinateCommand getFetchPhysicalCoordinateCommand() {
		return fetchPhysicalCoordinateCommand;
	}

	public void setFetchPhysicalCoordinateCommand(
			FetchPhysicalCoordinateCommand fetchPhysicalCoordinateCommand) {
		this.fetchPhysicalCoordinateCommand = fetchPhysicalCoordinateCommand;
	}

	
	
}
