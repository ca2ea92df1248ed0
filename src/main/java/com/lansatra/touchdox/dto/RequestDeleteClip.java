/*
 * Builds a request to delete one clip: a DeleteClipCommand under "deleteClipCommand" holding the
 * user name and the clip id as text. The no-argument constructor leaves the command null for
 * Jackson to fill through the setter, and unmatched keys go to the side map.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DeleteClipCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "deleteClipCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeleteClip {

	@JsonProperty("deleteClipCommand")
	private DeleteClipCommand deleteClipCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// getDeleteClipCommand returns null for an instance built this way until setDeleteClipCommand
	// is called.
	public RequestDeleteClip() {
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param userName
	 *            - The userName String
	 * @param validObjectId
	 *            - The validObjectId long
	 * 
	 */
	public RequestDeleteClip(String userName, long validObjectId) {
		deleteClipCommand = new DeleteClipCommand();
		deleteClipCommand.setUserName(userName);
		// The numeric id is converted to its decimal string (for example, 42 becomes "42") and
		// stored on the holder returned by getClipIds. This call needs that holder to be non-null
		// right after the command is constructed.
		deleteClipCommand.getClipIds().setClipIds(String.valueOf(validObjectId));
	}

	/**
	 * Gets the deleteClipCommand
	 * 
	 * @return deleteClipCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteClipCommand")
	public DeleteClipCommand getDeleteClipCommand() {
		return deleteClipCommand;
	}

	/**
	 * Sets deleteClipCommand
	 * 
	 * @param deleteClipCommand
	 * 
	 * 
	 */
	@JsonProperty("deleteClipCommand")
	public void setDeleteClipCommand(DeleteClipCommand deleteClipCommand) {
		this.deleteClipCommand = deleteClipCommand;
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
