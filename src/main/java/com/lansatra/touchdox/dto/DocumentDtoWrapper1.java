/*
 * Binds a JSON object whose "documentDtos" key holds a list of DocumentDtosWrapper2 entries. Any
 * other keys are kept in a side map and written back on serialisation, and null properties are
 * left out of the output.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
* Document wrapper
* 
*/

@JsonPropertyOrder({ "documentDtos" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DocumentDtoWrapper1 {

	// Starts empty so a JSON body without this key still yields a non-null list.
	@JsonProperty("documentDtos")
	private List<DocumentDtosWrapper2> documentDtos = new ArrayList<DocumentDtosWrapper2>();
	// Holds keys with no declared property, in the order HashMap chooses rather than input order.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

/**
* 
* @return List<DocumentDtosWrapper2>
*/
	@JsonProperty("documentDtos")
	public List<DocumentDtosWrapper2> getDocumentDtos() {
		return documentDtos;
	}

	/**
	* Setting documentDtos Object to documentDtos
	* 
	*/
	@JsonProperty("documentDtos")
	public void setDocumentDtos(List<DocumentDtosWrapper2> documentDtos) {
		this.documentDtos = documentDtos;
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
		// A repeated key overwrites the earlier value.
		this.additionalProperties.put(name, value);
	}

}
