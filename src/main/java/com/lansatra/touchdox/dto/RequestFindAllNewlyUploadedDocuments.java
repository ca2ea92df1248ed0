/*
 * Asks for a user's newly uploaded documents by sending a UserDefaultTemplateQuery with the fixed
 * query id "findAllNewlyUploadedDocumentForUser". The query is the only declared property;
 * additionalProperties adds any extra keys at the same level.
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
public class RequestFindAllNewlyUploadedDocuments {

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	// The same query type is used by RequestGetInactiveDocument and
	// RequestFetchProposedFileStructure; only the query id each one sets tells the requests apart.
	@JsonProperty("userDefaultTemplateQuery")
	private UserDefaultTemplateQuery userDefaultTemplateQuery = new UserDefaultTemplateQuery();

	// Only the user name varies between instances, so every request of this type carries the same
	// query id.
	public RequestFindAllNewlyUploadedDocuments(String userName) {
		userDefaultTemplateQuery.setQueryId("findAllNewlyUploadedDocumentForUser");
		userDefaultTemplateQuery.setUserName(userName);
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

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
