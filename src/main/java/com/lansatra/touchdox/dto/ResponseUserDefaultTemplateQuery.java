/*
 * Wraps one UserDocumentDto under the key "userDocumentDto", left out of the output while null.
 * Unlike most of these wrappers it has no catch-all map, so extra keys in the input are not kept.
 * Whether they cause an error is up to the mapper's settings.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Container For userDocumentDto
 * 
 */
@JsonPropertyOrder({
	"userDocumentDto"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseUserDefaultTemplateQuery {

	

	/**
	 * Container For userDocumentDto
	 * 
	 */
	@JsonProperty("userDocumentDto")
	private UserDocumentDto userDocumentDto;

	/**
	 * Container For userDocumentDto
	 * 
	 */
	@JsonProperty("userDocumentDto")
	public UserDocumentDto getUserDocumentDto() {
		return userDocumentDto;
	}

	/**
	 * Container For userDocumentDto
	 * 
	 */
	@JsonProperty("userDocumentDto")
	public void setUserDocumentDto(UserDocumentDto userDocumentDto) {
		// Until this runs the field is null and the JSON has no "userDocumentDto" key.
		this.userDocumentDto = userDocumentDto;
	}

	

}
