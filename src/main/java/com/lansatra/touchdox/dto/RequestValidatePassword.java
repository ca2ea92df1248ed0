/*
 * Carries a password validation request as one JSON object keyed validatePasswordCommand. The
 * constructor copies the user name, the password and the original encoded password into the nested
 * command created with the field, so one request holds the plain password and the encoded one
 * together. Extra JSON keys are captured by the any-setter into a map and re-emitted by the
 * any-getter. Null wrapper properties are left out.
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
    "validatePasswordCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestValidatePassword {

	// Exists from construction, so getValidatePasswordCommand never returns null unless null is
	// passed to the setter.
	@JsonProperty("validatePasswordCommand")
	private ValidatePasswordCommand validatePasswordCommand = new ValidatePasswordCommand();
	// Filled only on reading, by the any-setter; its entries appear as top-level keys when the
	// object is written.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();


	/**
	 * Constructor
	 * @param userName
	 * @param password
	 * @param originalEncodedPassword
	 */
	public RequestValidatePassword(String userName, String password, String originalEncodedPassword)
	{
	validatePasswordCommand.setUserName(userName);
	validatePasswordCommand.setPassword(password);
	// All three values are plain strings taken in the order userName, password,
	// originalEncodedPassword; swapping the last two at a call site still compiles but sends each
	// in the other's field.
	validatePasswordCommand.setOriginalEncodedPassword(originalEncodedPassword);
	}
	
	/**
	 * 
	 * @return
	 * Validate Password Command
	 */
	@JsonProperty("validatePasswordCommand")
	public ValidatePasswordCommand getValidatePasswordCommand() {
	return validatePasswordCommand;
	}

	/**
	 * 
	 * @param validatePasswordCommand
	 * Validate Password Command DTO
	 */
	@JsonProperty("validatePasswordCommand")
	public void setValidatePasswordCommand(ValidatePasswordCommand validatePasswordCommand) {
	this.validatePasswordCommand = validatePasswordCommand;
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
