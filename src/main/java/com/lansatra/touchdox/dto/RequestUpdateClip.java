/*
 * Builds the request body that updates a clip. The constructor fills one updateClipCommand with
 * the user name, the new clip name and the clip id. Jackson serializes it under that single key,
 * drops null properties, and writes any additional-properties entries as extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "updateClipCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestUpdateClip {

	@JsonProperty("updateClipCommand")
	private UpdateClipCommand updateClipCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// All three values are strings passed through unchanged, and a null clip name or id is set
	// as-is with no check here.
	public RequestUpdateClip(String userName, String clipName, String clipId) {
		updateClipCommand = new UpdateClipCommand();
		updateClipCommand.setUserName(userName);
		updateClipCommand.setClipName(clipName);
		updateClipCommand.setClipId(clipId);
	}

	/**
	 * 
	 * @return The updateClipCommand
	 */
	@JsonProperty("updateClipCommand")
	public UpdateClipCommand getUpdateClipCommand() {
		return updateClipCommand;
	}

	/**
	 * @param updateClipCommand
	 *            The updateClipCommand
	 */
	@JsonProperty("updateClipCommand")
	public void setUpdateClipCommand(UpdateClipCommand updateClipCommand) {
		this.updateClipCommand = updateClipCommand;
	}

	/**
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// A repeated name overwrites the earlier entry in the map.
		this.additionalProperties.put(name, value);
	}

}
