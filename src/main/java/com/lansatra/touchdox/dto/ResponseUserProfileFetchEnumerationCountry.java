/*
 * Holds a list of Enumeration entries under the key "enumeration". The list starts empty, so
 * output shows an empty array rather than omitting the key.
 */
package com.lansatra.touchdox.dto;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Enumeration Country
 * 
 */
@JsonPropertyOrder({
	"enumeration"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseUserProfileFetchEnumerationCountry {

	
	@JsonProperty("enumeration")
	private List<Enumeration> enumeration = new ArrayList<Enumeration>();
	

	@JsonProperty("enumeration")
	public List<Enumeration> getEnumeration() {
		return enumeration;
	}

	
	@JsonProperty("enumeration")
	public void setEnumeration(List<Enumeration> enumeration) {
		// Stores the caller's list reference; passing null drops the key from output.
		this.enumeration = enumeration;
	}

	

}
