/*
 * Request body for the forgot-password action: a ForgotPasswordCommand carrying just the user
 * name, written under forgotPasswordCommand, with any extra keys from additionalProperties
 * alongside it.
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"forgotPasswordCommand"
})
public class RequestForgotPassword {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("forgotPasswordCommand")
	private ForgotPasswordCommand forgotPasswordCommand = new ForgotPasswordCommand();

	// A null userName is passed to the command as is; this class does no check.
	public RequestForgotPassword(String userName) {
		forgotPasswordCommand.setUserName(userName);
	}

	@JsonProperty("forgotPasswordCommand")
	public ForgotPasswordCommand getForgotPasswordCommand() {
		return forgotPasswordCommand;
	}

	@JsonProperty("forgotPasswordCommand")
	public void setForgotPasswordCommand(ForgotPasswordCommand forgotPasswordCommand) {
		this.forgotPasswordCommand = forgotPasswordCommand;
	}

	// Jackson writes each map entry as its own top-level key, after the declared
	// forgotPasswordCommand property, in HashMap iteration order.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
