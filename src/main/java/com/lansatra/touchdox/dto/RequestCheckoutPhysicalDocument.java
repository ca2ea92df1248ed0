/*
 * Wraps the five values of a physical-document checkout in a PhysicalCheckoutCommand and exposes
 * it under the single JSON key "physicalCheckoutCommand", so the request serializes as one nested
 * object. The constructor fills the command field by field, and Jackson reads it through the
 * annotated getter while NON_NULL leaves out null properties of this wrapper. Keys that match no
 * property during deserialization are kept in a side map and written back out next to the command.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "physicalCheckoutCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestCheckoutPhysicalDocument {

	// The command is created when the field is initialized, so the constructor can call its
	// setters directly without a null check.
	@JsonProperty("physicalCheckoutCommand")
	private PhysicalCheckoutCommand physicalCheckoutCommand = new PhysicalCheckoutCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Parameterized Constructor
	 * 
	 * @param userName
	 *            - The userName of the user String
	 * @param description
	 *            - The description String
	 * @param reminderDate
	 *            - The reminderDate String
	 * @param physicalDocumentUid
	 *            - The physicalDocumentUid String
	 * @param privateCode
	 *            - The privateCode String
	 * 
	 * 
	 * 
	 * 
	 * 
	 * 
	 * 
	 */
	public RequestCheckoutPhysicalDocument(String userName, String description, String reminderDate,
			String physicalDocumentUid, String privateCode) {
		physicalCheckoutCommand.setUserName(userName);
		physicalCheckoutCommand.setDescription(description);
		physicalCheckoutCommand.setReminderDate(reminderDate);
		physicalCheckoutCommand.setPhysicalDocumentUid(physicalDocumentUid);
		// The privateCode parameter is stored in the command's privateFolderCode property.
		physicalCheckoutCommand.setPrivateFolderCode(privateCode);

	}

	/**
	 * Gets the physicalCheckoutCommand
	 * 
	 * @return physicalCheckoutCommand
	 * 
	 * 
	 */
	@JsonProperty("physicalCheckoutCommand")
	public PhysicalCheckoutCommand getPhysicalCheckoutCommand() {
		return physicalCheckoutCommand;
	}

	/**
	 * Sets physicalCheckoutCommand
	 * 
	 * @param physicalCheckoutCommand
	 * 
	 * 
	 */
	@JsonProperty("physicalCheckoutCommand")
	public void setPhysicalCheckoutCommand(PhysicalCheckoutCommand physicalCheckoutCommand) {
		this.physicalCheckoutCommand = physicalCheckoutCommand;
	}

	// Entries in this map are written as top-level siblings of "physicalCheckoutCommand"; the map
	// is empty unless the any-setter has added to it.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
