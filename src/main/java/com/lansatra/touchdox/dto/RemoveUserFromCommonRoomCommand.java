/*
 * Names a user, a common room and one shared-person entry for a JSON request. Since only setters
 * exist, the fields are written through their annotations.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Takes a member out of a shared room.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RemoveUserFromCommonRoomCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * Both ids are boxed Longs, so an unset one is left out, unlike the primitive room id in
	 * RemoveDocumentFromCommonRoomCommand.
	 */
	@JsonProperty("commonRoomId")
	private Long commonRoomId;
	@JsonProperty("commonRoomSharedPersonId")
	private Long commonRoomSharedPersonId;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCommonRoomId(Long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public void setCommonRoomSharedPersonId(Long commonRoomSharedPersonId) {
		this.commonRoomSharedPersonId = commonRoomSharedPersonId;
	}
}
