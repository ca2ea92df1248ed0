/*
 * Builds the JSON body for adding a security level to files: addSecurityLevelToFileCommand carries
 * the user name, private folder code and a ContainerIds wrapper around the container id string.
 * Unknown properties pass through additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "addSecurityLevelToFileCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAddSecurityLevel {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("addSecurityLevelToFileCommand")
	private AddSecurityLevelToFileCommand addSecurityLevelToFileCommand;

	// Left empty so Jackson can create the object before filling it from JSON; the command stays
	// null and is omitted until set.
	public RequestAddSecurityLevel() {
		
	}
	
	public RequestAddSecurityLevel(final String containerIds, final String userName, final String privateFolderCode) {
		
		addSecurityLevelToFileCommand = new AddSecurityLevelToFileCommand();
		addSecurityLevelToFileCommand.setUserName(userName);
		addSecurityLevelToFileCommand.setPrivateFolderCode(privateFolderCode);
		// The next line reaches the wrapper through getContainerIds(), so the new ContainerIds has
		// to be attached first.
		addSecurityLevelToFileCommand.setContainerIds(new ContainerIds());
		// The container ids arrive as a single string, not a list, and the constructor passes it
		// on without splitting or checking it.
		addSecurityLevelToFileCommand.getContainerIds().setContainerIds(containerIds);
	
	
	}

	/**
	 * 
	 * @return The addSecurityLevelToFileCommand
	 */
	@JsonProperty("addSecurityLevelToFileCommand")
	public AddSecurityLevelToFileCommand getAddSecurityLevelToFileCommand() {
		return addSecurityLevelToFileCommand;
	}

	/**
	 * 
	 * @param addSecurityLevelToFileCommand
	 *            The addSecurityLevelToFileCommand
	 */
	@JsonProperty("addSecurityLevelToFileCommand")
	public void setAddSecurityLevelToFileCommand(
			AddSecurityLevelToFileCommand addSecurityLevelToFileCommand) {
		this.addSecurityLevelToFileCommand = addSecurityLevelToFileCommand;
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
