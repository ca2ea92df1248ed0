/*
 * Requests a user's inactive documents through a UserDefaultTemplateQuery with the fixed query id
 * "getInactiveDocuments", written under userDefaultTemplateQuery along with any
 * additionalProperties entries.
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
	"userDefaultTemplateQuery"
})
public class RequestGetInactiveDocument {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// Created up front so the constructor can fill it directly; replacing it with null through the
	// setter drops the key under NON_NULL.
	@JsonProperty("userDefaultTemplateQuery")
	private UserDefaultTemplateQuery userDefaultTemplateQuery = new UserDefaultTemplateQuery();

	// The user name is the only varying input; the query id is fixed here for every instance.
	public RequestGetInactiveDocument(String userName) {
		userDefaultTemplateQuery.setUserName(userName);
		userDefaultTemplateQuery.setQueryId("getInactiveDocuments");
	}

	@JsonProperty("userDefaultTemplateQuery")
	public UserDefaultTemplateQuery getUserDefaultTemplateQuery() {
		return userDefaultTemplateQuery;
	}

	@JsonProperty("userDefaultTemplateQuery")
	public void setUserDefaultTemplateQuery(UserDefaultTemplateQuery userDefaultTemplateQuery) {
		this.userDefaultTemplateQuery = userDefaultTemplateQuery;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Jackson calls this for keys it cannot bind; the any-getter then writes them back out beside
	// userDefaultTemplateQuery.
	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
