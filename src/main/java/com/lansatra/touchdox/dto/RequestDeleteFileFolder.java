/*
 * Forms the request to delete a file or folder by its numeric container id on behalf of a user,
 * serialised as one "deleteFileCommand" object plus any extra keys.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DeleteFileCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "deleteFileCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeleteFileFolder {

	@JsonProperty("deleteFileCommand")
	private DeleteFileCommand deleteFileCommand;

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// Leaves the command null, so a body built this way serialises without the "deleteFileCommand"
	// key until the setter is called.
	public RequestDeleteFileFolder() {
	};

	public RequestDeleteFileFolder(String userName, long id) {
		deleteFileCommand = new DeleteFileCommand();
		deleteFileCommand.setUserName(userName);
		// The id is turned into text before it is stored, for example 42 becomes "42". This line
		// needs getContainerIds() to already return a non-null object, since nothing here creates
		// one.
		deleteFileCommand.getContainerIds().setContainerIds(
				String.valueOf(id));
	}

	/**
	 * 
	 * @return The deleteFileCommand
	 */
	@JsonProperty("deleteFileCommand")
	public DeleteFileCommand getDeleteFileCommand() {
		return deleteFileCommand;
	}

	/**
	 * 
	 * @param deleteFileCommand
	 *            The deleteFileCommand
	 */
	@JsonProperty("deleteFileCommand")
	public void setDeleteFileCommand(DeleteFileCommand deleteFileCommand) {
		this.deleteFileCommand = deleteFileCommand;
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
