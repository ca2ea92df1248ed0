/*
 * Write-only JSON payload with a user name and a string id, like DeleteDocumentCoordinateCommand
 * but without the private folder code. Null fields are omitted.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Deletes a location of the user.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeletePhysicalCoordinateCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("id")
	private String id;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setId(String id) {
		this.id = id;
	}
}
