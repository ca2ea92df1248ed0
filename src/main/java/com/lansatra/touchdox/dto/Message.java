/*
 * Wraps a list of strings under the key message. A null list is left out of the written JSON,
 * while an empty list is written as an empty array.
 */
package com.lansatra.touchdox.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The texts of an event log entry.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Message {

	@JsonProperty("message")
	private List<String> message;

	public List<String> getMessage() {
		return message;
	}

	public void setMessage(List<String> message) {
		this.message = message;
	}
}
