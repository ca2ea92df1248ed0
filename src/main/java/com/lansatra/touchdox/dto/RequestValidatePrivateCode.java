/*
 * Wraps a private folder code check under the JSON key privateFolderCodeCommand. The constructor
 * writes the user name and code into the nested command built with the field. The getter and
 * setter share that key, so reading and writing keep the same shape. Unmatched keys pass through
 * the additionalProperties map, and null wrapper properties are not written.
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
    "privateFolderCodeCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestValidatePrivateCode {

	// Created with the field so the constructor can set values on it directly.
	@JsonProperty("privateFolderCodeCommand")
	private PrivateFolderCodeCommand privateFolderCodeCommand = new PrivateFolderCodeCommand();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	
	/**
	 * 
	 * @param userName
	 * @param privateCode
	 */
	public RequestValidatePrivateCode(String userName, String privateCode)
	{
	privateFolderCodeCommand.setUserName(userName);
	// The privateCode argument is stored through setPrivateFolderCode, so the nested command's
	// field name differs from the parameter name.
	privateFolderCodeCommand.setPrivateFolderCode(privateCode);
	
	}
	
	/**
	 * 
	 * @return
	 * Private Folder Code Command DTO
	 */
	@JsonProperty("privateFolderCodeCommand")
	public PrivateFolderCodeCommand getPrivateFolderCodeCommand() {
	return privateFolderCodeCommand;
	}

	
	/**
	 * 
	 * @param privateFolderCodeCommand
	 * Private Folder Code Command DTO
	 */
	@JsonProperty("privateFolderCodeCommand")
	public void setPrivateFolderCodeCommand(PrivateFolderCodeCommand privateFolderCodeCommand) {
	this.privateFolderCodeCommand= privateFolderCodeCommand;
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
