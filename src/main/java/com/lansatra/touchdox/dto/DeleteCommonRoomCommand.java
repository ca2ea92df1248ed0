/*
 * Write-only JSON payload of a user name and one room id. The key is plural, but the field holds a
 * single Long, which is omitted when null.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Deletes a shared room.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeleteCommonRoomCommand {

	@JsonProperty("userName")
	private String userName;
	@JsonProperty("commonRoomIds")
	private Long commonRoomIds;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCommonRoomIds(Long commonRoomIds) {
		this.commonRoomIds = commonRoomIds;
	}
}
