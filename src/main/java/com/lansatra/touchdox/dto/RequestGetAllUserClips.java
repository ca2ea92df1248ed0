/*
 * Wraps a UserNameQuerySpec holding the user name and a caller-chosen query id, serialized under
 * userNameQuerySpec; extra top-level keys come from additionalProperties.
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
	"userNameQuerySpec"
})
public class RequestGetAllUserClips {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("userNameQuerySpec")
	private UserNameQuerySpec userNameQuerySpec = new UserNameQuerySpec();

	// Both arguments are stored as given; the query id is not fixed by this class.
	public RequestGetAllUserClips(String userName, String queryId) {
		userNameQuerySpec.setUserName(userName);
		userNameQuerySpec.setQueryId(queryId);
	}

	@JsonProperty("userNameQuerySpec")
	public UserNameQuerySpec getUserNameQuerySpec() {
		return userNameQuerySpec;
	}

	@JsonProperty("userNameQuerySpec")
	public void setUserNameQuerySpec(UserNameQuerySpec userNameQuerySpec) {
		this.userNameQuerySpec = userNameQuerySpec;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Each JSON key without a matching property lands here; a duplicate key overwrites the earlier
	// value.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
