/*
 * Wraps an UnCategorizedBinDto_ holding a user name under the key uncategorizedBinForUser.
 */
package com.lansatra.touchdox.dto;

import com.welravik.dto.UnCategorizedBinDto_;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"uncategorizedBinForUser"
})
public class RequestForUncategorizedBinForUser {

	@JsonProperty("uncategorizedBinForUser")
	private UnCategorizedBinDto_ uncategorizedBinForUser;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// Creates the bin DTO and sets its user name; its other fields keep the DTO's own defaults.
	public RequestForUncategorizedBinForUser(String userName, String query) {
		uncategorizedBinForUser = new UnCategorizedBinDto_();
		uncategorizedBinForUser.setUserName(userName);
	}

	// Setting this to null removes the uncategorizedBinForUser key from the output under NON_NULL.
	@JsonProperty("uncategorizedBinForUser")
	public void setUncategorizedBinForUser(UnCategorizedBinDto_ uncategorizedBinForUser) {
		this.uncategorizedBinForUser = uncategorizedBinForUser;
	}

	@JsonProperty("uncategorizedBinForUser")
	public UnCategorizedBinDto_ getUncategorizedBinForUser() {
		return uncategorizedBinForUser;
	}
}
