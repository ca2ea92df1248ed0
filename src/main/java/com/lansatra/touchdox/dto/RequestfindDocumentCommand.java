/*
 * Wraps a document lookup under the JSON key findDocumentCommand, built from a user name and a
 * list of document ids. The constructor hands both values to the FindDocumentCommand constructor
 * instead of calling setters. Extra keys go through the additionalProperties map, and a null
 * command is omitted from the output.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({
    "findDocumentCommand"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class RequestfindDocumentCommand {

	// Not initialized with the field; the constructor or the setter supplies it.
	@JsonProperty("findDocumentCommand")
	private FindDocumentCommand findDocumentCommand;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Constructor
	 * @param userName
	 * @param ids
	 */
	
	public RequestfindDocumentCommand(String userName, List<Long> ids )
	{
	// Both arguments go unchecked to the nested constructor; a null or empty ids list reaches the
	// request as given.
	findDocumentCommand = new FindDocumentCommand(userName, ids );
	}
	
	/**
	 *
	 * @return
	 * The findDocumentCommand
	 */
	@JsonProperty("findDocumentCommand")
	public FindDocumentCommand getFindDocumentCommand() {
	return findDocumentCommand;
	}

	/**
	 * 
	 * @param findDocumentCommand
	 * The findDocumentCommand
	 */
	@JsonProperty("findDocumentCommand")
	public void setFindDocumentCommand(FindDocumentCommand findDocumentCommand) {
	this.findDocumentCommand= findDocumentCommand;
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
