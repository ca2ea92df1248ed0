/*
 * Binds a JSON object carrying one string under "documentDtosId". Unrecognised keys are kept in
 * additionalProperties so they are written back out, and the id is omitted from output when it is
 * null.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
* Document id
* 
*/
@JsonPropertyOrder({ "documentDtosId" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DocumentDtosId {

	// Null until set, since input JSON may omit the key.
	@JsonProperty("documentDtosId")
	private String documentDtosId;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

/**
* 
* @return String
*/
	@JsonProperty("documentDtosId")
	public String getDocumentDtosId() {
		return documentDtosId;
	}

	/**
	* Setting documentDtosId Object to documentDtosId
	* 
	*/
	@JsonProperty("documentDtosId")
	public void setDocumentDtosId(String documentDtosId) {
		this.documentDtosId = documentDtosId;
	}

	/**
	* 
	* @return Map<String, Object>
	*/
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	* Setting Additional Object to additionalProperties
	* 
	*/
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// A repeated key replaces the earlier value rather than adding a second entry.
		this.additionalProperties.put(name, value);
	}

}
