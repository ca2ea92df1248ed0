/*
 * Holds one type, code and description triple. Jackson maps each field to the JSON key of the same
 * name through the getters and setters, and leaves out any field that is still null when writing.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * An entry of a list the service keeps (countries, country codes, professions).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Enumeration {

	/**
	 * All three fields are strings, so no value is checked or converted here.
	 */
	@JsonProperty("enumType")
	private String enumType;
	@JsonProperty("enumCode")
	private String enumCode;
	@JsonProperty("description")
	private String description;

	public String getEnumType() {
		return enumType;
	}

	public void setEnumType(String enumType) {
		this.enumType = enumType;
	}

	public String getEnumCode() {
		return enumCode;
	}

	public void setEnumCode(String enumCode) {
		this.enumCode = enumCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
