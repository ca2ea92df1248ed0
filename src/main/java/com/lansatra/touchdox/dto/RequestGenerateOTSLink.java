/*
 * Builds a GenerateLinkCommand from a user name, an email id and a physical document uid, plus an
 * optional password and sender message. It serializes under generateLinkCommand, with any
 * additionalProperties entries at the same level.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.GenerateLinkCommand;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"generateLinkCommand"
})
public class RequestGenerateOTSLink {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("generateLinkCommand")
	private GenerateLinkCommand generateLinkCommand = new GenerateLinkCommand();

	// userName, emailId and physicalDocumentUid are set unconditionally, nulls included. password
	// and senderMessage are set only when non-null and non-empty: password "" or null skips
	// setPassword and leaves the command's own value, while "abc" sets it.
	public RequestGenerateOTSLink(String userName, String emailId, String physicalDocumentUid, String password, String senderMessage) {
		generateLinkCommand.setUserName(userName);
		generateLinkCommand.setEmailId(emailId);
		generateLinkCommand.setPhysicalDocumentUid(physicalDocumentUid);
		if (password != null && password.length() > 0) {
			generateLinkCommand.setPassword(password);
		}
		if (senderMessage != null && senderMessage.length() > 0) {
			generateLinkCommand.setSenderMessage(senderMessage);
		}
	}

	@JsonProperty("generateLinkCommand")
	public GenerateLinkCommand getGenerateLinkCommand() {
		return generateLinkCommand;
	}

	@JsonProperty("generateLinkCommand")
	public void setGenerateLinkCommand(GenerateLinkCommand generateLinkCommand) {
		this.generateLinkCommand = generateLinkCommand;
	}

	// Entries here are written as top-level keys after generateLinkCommand.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
