/*
 * Builds the JSON request body for restoring documents from the recycle bin. The constructor fills
 * a single nested command with the user name and the list of physical document ids. Jackson
 * serializes the object as one top-level restoreDocumentFromRecycleBinCommand key, leaves out null
 * properties, and writes any entries in the additional-properties map as further top-level keys.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "restoreDocumentFromRecycleBinCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestRestoreDocument {

	@JsonProperty("restoreDocumentFromRecycleBinCommand")
	private RestoreDocumentFromRecycleBinCommand restoreDocumentFromRecycleBinCommand;
	// Holds JSON keys that match no declared property. It starts as an empty map rather than null,
	// so the any-setter can always add to it and the any-getter can always write it out.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestRestoreDocument(String userName, List<String> physicalUids) {
		restoreDocumentFromRecycleBinCommand = new RestoreDocumentFromRecycleBinCommand();
		restoreDocumentFromRecycleBinCommand.setUserName(userName);
		// The list reference is handed to the command as given, and this constructor does not
		// reject an empty or null list.
		restoreDocumentFromRecycleBinCommand.setPhysicalUids(physicalUids);
	}


	/**
	 * 
	 * @return The restoreDocumentFromRecycleBinCommand
	 */
	@JsonProperty("restoreDocumentFromRecycleBinCommand")
	public RestoreDocumentFromRecycleBinCommand getRestoreDocumentFromRecycleBinCommand() {
		return restoreDocumentFromRecycleBinCommand;
	}

	/**
	 * 
	 * @param restoreDocumentFromRecycleBinCommand
	 *            The restoreDocumentFromRecycleBinCommand
	 */
	@JsonProperty("restoreDocumentFromRecycleBinCommand")
	public void setRestoreDocumentFromRecycleBinCommand(
			RestoreDocumentFromRecycleBinCommand restoreDocumentFromRecycleBinCommand) {
		this.restoreDocumentFromRecycleBinCommand = restoreDocumentFromRecycleBinCommand;
	}

	/**
	 * 
	 * @return The additionalProperties
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		// Returns the live map, not a copy, so entries a caller adds here are still written out
		// when the object is serialized.
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
