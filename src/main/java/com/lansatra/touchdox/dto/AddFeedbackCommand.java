/*
 * Write-only JSON payload of five feedback strings set one by one. Jackson reads the private
 * fields through their annotations, and any field never set is left out because of NON_NULL.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Feedback sent from the app.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddFeedbackCommand {

	@JsonProperty("name")
	private String name;
	@JsonProperty("email")
	private String email;
	@JsonProperty("comment")
	private String comment;
	@JsonProperty("feedbackon")
	private String feedbackon;
	/**
	 * The JSON key keeps the underscore, matching the field and setter names as written.
	 */
	@JsonProperty("ip_address")
	private String ip_address;

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setFeedbackon(String feedbackon) {
		this.feedbackon = feedbackon;
	}

	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}
}
