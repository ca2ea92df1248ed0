/*
 * Forms a query request keyed by a user name, filling a UserNameQuerySpec with the user name, an
 * optional permission type and a query id, and writing it under "userNameQuerySpec".
 */
package com.lansatra.touchdox.dto;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "userNameQuerySpec" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RequestDocumentAndFolders {

	// The spec is created here so the constructor can fill it directly; the setter can later swap
	// in another spec or null.
	@JsonProperty("userNameQuerySpec")
	private UserNameQuerySpec userNameQuerySpec = new UserNameQuerySpec();

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public RequestDocumentAndFolders(String userName,
			String permissionType, String queryId) {
		userNameQuerySpec.setUserName(userName);
		// A null permission type skips the setter and leaves the spec's initial value in place,
		// while the query id below is set even when it is null.
		if (permissionType != null) 
			userNameQuerySpec.setPermissionType(permissionType);
		userNameQuerySpec.setQueryId(queryId);
	};

	/**
	 * 
	 * @return
	 *         The userNameQuerySpec
	 */
	@JsonProperty("userNameQuerySpec")
	public UserNameQuerySpec getUserNameQuerySpec() {
		return userNameQuerySpec;
	}

	/**
	 * 
	 * @param userNameQuerySpec
	 *            The userNameQuerySpec
	 */
	@JsonProperty("userNameQuerySpec")
	public void setUserNameQuerySpec(UserNameQuerySpec userNameQuerySpec) {
		this.userNameQuerySpec = userNameQuerySpec;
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
