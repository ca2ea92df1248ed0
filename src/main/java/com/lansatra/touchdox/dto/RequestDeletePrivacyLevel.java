/*
 * Builds the request that removes the security level of a file, given as one container id, for a
 * user name and private folder code. The constructor fills the DeleteSecurityLevelOfFileCommand
 * created by the field initializer, which Jackson writes under "deleteSecurityLevelOfFileCommand".
 * Unknown keys pass through additionalProperties.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "deleteSecurityLevelOfFileCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDeletePrivacyLevel {

	// Field initializers run before this body even though the field is declared below, so the
	// command object already exists here.
	public RequestDeletePrivacyLevel(String containerId, String userName, String privateFolderCode) {
		deleteSecurityLevelOfFileCommand.setUserName(userName);
		deleteSecurityLevelOfFileCommand.setPrivateFolderCode(privateFolderCode);
		// A fresh ContainerIds is attached first so that the next line has an object to put the id
		// into; swapping these two lines would write the id into whatever the command held before.
		deleteSecurityLevelOfFileCommand.setContainerIds(new ContainerIds());
		deleteSecurityLevelOfFileCommand.getContainerIds().setContainerIds(containerId);
	};

	@JsonProperty("deleteSecurityLevelOfFileCommand")
	private DeleteSecurityLevelOfFileCommand deleteSecurityLevelOfFileCommand = new DeleteSecurityLevelOfFileCommand();

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *         The deleteSecurityLevelOfFileCommand
	 */
	@JsonProperty("deleteSecurityLevelOfFileCommand")
	public DeleteSecurityLevelOfFileCommand getDeleteSecurityLevelOfFileCommand() {
		return deleteSecurityLevelOfFileCommand;
	}

	/**
	 * 
	 * @param deleteSecurityLevelOfFileCommand
	 *            The deleteSecurityLevelOfFileCommand
	 */
	@JsonProperty("deleteSecurityLevelOfFileCommand")
	public void setDeleteSecurityLevelOfFileCommand(DeleteSecurityLevelOfFileCommand deleteSecurityLevelOfFileCommand) {
		this.deleteSecurityLevelOfFileCommand = deleteSecurityLevelOfFileCommand;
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
