/*
 * Receives the document and folder listing as one UserDocumentWithMasterBinDto under the key
 * userDocumentWithMasterBinDto. The nested object is created with the field, so the getter returns
 * an empty instance rather than null when the response lacks the key. Extra keys are kept in
 * additionalProperties and written back at the top level.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "userDocumentWithMasterBinDto"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ResponseDocumentsAndFolders {

	// A missing key leaves this empty default in place, but an explicit JSON null reaches the
	// setter and replaces it with null.
	@JsonProperty("userDocumentWithMasterBinDto")
	private UserDocumentWithMasterBinDto userDocumentWithMasterBinDto = new UserDocumentWithMasterBinDto();
	// Filled by the any-setter on reading; holds every top-level key other than
	// userDocumentWithMasterBinDto.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();


	/**
	 * @return
	 * List of Documents and folders
	 */
	@JsonProperty("userDocumentWithMasterBinDto")
	public UserDocumentWithMasterBinDto getUserDocumentWithMasterBinDto() {
	return userDocumentWithMasterBinDto;
	}

	
	/**
	 * 
	 * @param userDocumentWithMasterBinDto
	 * List of Documents and folders
	 */
	@JsonProperty("userDocumentWithMasterBinDto")
	public void setUserDocumentWithMasterBinDto(UserDocumentWithMasterBinDto userDocumentWithMasterBinDto) {
	this.userDocumentWithMasterBinDto= userDocumentWithMasterBinDto;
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
