/*
 * Builds the JSON body for sending feedback: the constructor copies five strings into an
 * addFeedbackCommand that is created with the object, and Jackson writes it under that key,
 * omitting nulls. Any extra name/value pairs held in additionalProperties are written beside it at
 * the top level.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "addFeedbackCommand" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestAddFeedback {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("addFeedbackCommand")
	private AddFeedbackCommand addFeedbackCommand = new AddFeedbackCommand();
	
	public RequestAddFeedback(final String email, final String name, final String comment, final String ip_address, final String feedbackon) {

		addFeedbackCommand.setEmail(email);
		addFeedbackCommand.setName(name);
		addFeedbackCommand.setFeedbackon(feedbackon);
		addFeedbackCommand.setComment(comment);
		addFeedbackCommand.setIp_address(ip_address);
	}
	/**
	 * 
	 * @return The addFeedbackCommand
	 */
	@JsonProperty("addFeedbackCommand")
	public AddFeedbackCommand getAddFeedbackCommand() {
		return addFeedbackCommand;
	}

	/**
	 * 
	 * @param addFeedbackCommand
	 *            The addFeedbackCommand
	 */
	@JsonProperty("addFeedbackCommand")
	public void setAddFeedbackCommand(AddFeedbackCommand addFeedbackCommand) {
		this.addFeedbackCommand = addFeedbackCommand;
	}

	// Jackson writes each entry of this live map as a top-level property next to
	// addFeedbackCommand; since it is a HashMap, their output order is not fixed.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Jackson calls this for every unknown JSON property while reading; a repeated name replaces
	// the earlier value.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
