/*
 * Request body naming an owner, a receiver and their permission entries, written to JSON by
 * Jackson 1 from the annotated fields.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The folders one user lets another see.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UpdateFilePermissionsCommand {

	@JsonProperty("ownerUsername")
	private String ownerUsername;
	@JsonProperty("receiverUsername")
	private String receiverUsername;
	/**
	 * The setter keeps the list it is given, so later changes to that list still show in the JSON.
	 * A null list drops the key, while an empty list is sent as [].
	 */
	@JsonProperty("permissions")
	private List<PermissionAssignmentDto> permissions;

	public void setOwnerUsername(String ownerUsername) {
		this.ownerUsername = ownerUsername;
	}

	public void setReceiverUsername(String receiverUsername) {
		this.receiverUsername = receiverUsername;
	}

	public void setPermissions(List<PermissionAssignmentDto> permissions) {
		this.permissions = permissions;
	}
}
