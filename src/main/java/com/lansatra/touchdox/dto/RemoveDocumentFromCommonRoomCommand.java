/*
 * Names a user, a common room and a list of document ids for a JSON request. Since only setters
 * exist, the fields are written through their annotations.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Takes documents out of a shared room.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RemoveDocumentFromCommonRoomCommand {

	@JsonProperty("userName")
	private String userName;
	/**
	 * This is a primitive long, so an unset room id is written as 0 rather than dropped.
	 */
	@JsonProperty("commonRoomId")
	private long commonRoomId;
	@JsonProperty("documentIds")
	private List<Long> documentIds;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCommonRoomId(long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public void setDocumentIds(List<Long> documentIds) {
		this.documentIds = documentIds;
	}
}
