/*
 * Wraps a user name and a list of common room ids in a DeleteCommonRoomCommand under the JSON key
 * "deleteCommonRoomCommand". This class declares no JsonSerialize inclusion or property order, so
 * Jackson's defaults apply to it.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;

public class RequestDeleteCommonRoom {
	@JsonProperty("deleteCommonRoomCommand")
	private DeleteCommonRoomCommand deleteCommonRoomCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestDeleteCommonRoom() {
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param userName
	 *            - The userName String
	 * @param commonRoomId
	 *            - The commonRoomId List<Long>
	 * 
	 * 
	 */
	public RequestDeleteCommonRoom(String userName, List<Long> commonRoomId) {
		deleteCommonRoomCommand = new DeleteCommonRoomCommand();
		deleteCommonRoomCommand.setUserName(userName);
		// Each id from the list is passed to setCommonRoomIds in turn, in list order. A null list
		// throws a NullPointerException here, and an empty list leaves the room ids unset.
		for (Long commonRoomIds : commonRoomId) {
			deleteCommonRoomCommand.setCommonRoomIds(commonRoomIds);
		}
	}

	/**
	 * Gets the deleteCommonRoomCommand
	 * 
	 * @return deleteCommonRoomCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteCommonRoomCommand")
	public DeleteCommonRoomCommand getDeleteCommonRoomCommand() {
		return deleteCommonRoomCommand;
	}

	/**
	 * Sets deleteCommonRoomCommand
	 * 
	 * @param deleteCommonRoomCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteCommonRoomCommand")
	public void setDeleteDocumentCommand(DeleteCommonRoomCommand deleteCommonRoomCommand) {
		// The method is named setDeleteDocumentCommand, but the annotation binds it to
		// "deleteCommonRoomCommand", so it receives that key during deserialization.
		this.deleteCommonRoomCommand = deleteCommonRoomCommand;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}
}
