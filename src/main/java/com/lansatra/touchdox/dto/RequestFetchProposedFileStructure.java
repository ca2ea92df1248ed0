/*
 * Builds the query for a user's proposed file structure: a UserDefaultTemplateQuery holding the
 * user name and the fixed query id "fetchProposedFileStructureForUser", serialized under
 * userDefaultTemplateQuery.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"userDefaultTemplateQuery"
})
public class RequestFetchProposedFileStructure {

	@JsonProperty("userDefaultTemplateQuery")
	private com.lansatra.touchdox.dto.UserDefaultTemplateQuery userDefaultTemplateQuery;

	// Leaves the query null, so under NON_NULL the userDefaultTemplateQuery key is omitted until
	// the setter supplies one.
	public RequestFetchProposedFileStructure() {
	}

	// Unlike the no-argument form, this creates the query and fixes its id, so callers pass only
	// the user name.
	public RequestFetchProposedFileStructure(String userName) {
		userDefaultTemplateQuery = new UserDefaultTemplateQuery();
		userDefaultTemplateQuery.setUserName(userName);
		userDefaultTemplateQuery.setQueryId("fetchProposedFileStructureForUser");
	}

	@JsonProperty("userDefaultTemplateQuery")
	public com.lansatra.touchdox.dto.UserDefaultTemplateQuery getUserDefaultTemplateQuery() {
		return userDefaultTemplateQuery;
	}

	@JsonProperty("userDefaultTemplateQuery")
	public void setUserDefaultTemplateQuery(com.lansatra.touchdox.dto.UserDefaultTemplateQuery userDefaultTemplateQuery) {
		this.userDefaultTemplateQuery = userDefaultTemplateQuery;
	}

}
