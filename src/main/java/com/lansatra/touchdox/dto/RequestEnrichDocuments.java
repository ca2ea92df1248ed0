/*
 * Wraps a list of documents and a user name in one enrichDocumentsCommand object, so Jackson
 * writes it as {"enrichDocumentsCommand": {...}}, leaving out null fields of this class. The
 * constructor fills the command, the getter and setter expose it to Jackson, and the
 * additionalProperties map carries any extra top-level keys.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.DocumentDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"enrichDocumentsCommand"
})
public class RequestEnrichDocuments {

	// Extra top-level JSON keys: the any-setter fills this map and the any-getter writes its
	// entries back out after enrichDocumentsCommand.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("enrichDocumentsCommand")
	private EnrichDocumentsCommand enrichDocumentsCommand = new EnrichDocumentsCommand();

	// The list is placed in a DocumentDtosWrapper2 rather than directly on the command, so the
	// documents sit one level deeper in the JSON than the user name.
	public RequestEnrichDocuments(List<DocumentDto> documentDtos, String userName) {
		DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
		documentDtosWrapper2.setDocumentDtos(documentDtos);

		enrichDocumentsCommand.setUserName(userName);
		enrichDocumentsCommand.setDocumentDtos(documentDtosWrapper2);
	}

	@JsonProperty("enrichDocumentsCommand")
	public EnrichDocumentsCommand getEnrichDocumentsCommand() {
		return enrichDocumentsCommand;
	}

	@JsonProperty("enrichDocumentsCommand")
	public void setEnrichDocumentsCommand(EnrichDocumentsCommand enrichDocumentsCommand) {
		this.enrichDocumentsCommand = enrichDocumentsCommand;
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
