/*
 * Wraps a request to add documents into a common room as one JSON object whose only property,
 * addDocumentsIntoCommonRoomCommand, holds the command the constructor fills. Jackson writes that
 * property in the declared order and leaves it out when it is null.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "addDocumentsIntoCommonRoomCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAddDocumentsToCommonRoom {

	// Created along with the object so the constructor can fill it straight away; the setter can
	// replace it, and setting null drops the property from the output.
	@JsonProperty("addDocumentsIntoCommonRoomCommand")
	private AddDocumentIntoCommonRoomCommand addDocumentsIntoCommonRoomCommand = new AddDocumentIntoCommonRoomCommand();

	public RequestAddDocumentsToCommonRoom(final String userName, final long commonRoomId, final List<Long> documentIds) {
		
		addDocumentsIntoCommonRoomCommand.setUserName(userName);
		addDocumentsIntoCommonRoomCommand.setCommonRoomId(commonRoomId);
		addDocumentsIntoCommonRoomCommand.setDocumentIds(documentIds);
	}

	/**
	 * 
	 * @return The addDocumentsIntoCommonRoomCommand
	 */
	@JsonProperty("addDocumentsIntoCommonRoomCommand")
	public AddDocumentIntoCommonRoomCommand getAddDocumentsIntoCommonRoomCommand() {
		return addDocumentsIntoCommonRoomCommand;
	}

	/**
	 * 
	 * @param addDocumentsIntoCommonRoomCommand
	 *            The addDocumentsIntoCommonRoomCommand
	 */
	@JsonProperty("addDocumentsIntoCommonRoomCommand")
	public void setAddDocumentsIntoCommonRoomCommand(
			AddDocumentIntoCommonRoomCommand addDocumentsIntoCommonRoomCommand) {
		this.addDocumentsIntoCommonRoomCommand = addDocumentsIntoCommonRoomCommand;
	}
}
