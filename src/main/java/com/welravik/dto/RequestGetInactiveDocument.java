/*
 * Builds a query for a user's inactive documents, using a UserDefaultTemplateQuery with the
 * username and a fixed query id.
 */
package com.welravik.dto;

public class RequestGetInactiveDocument {

	private UserDefaultTemplateQuery userDefaultTemplateQuery;

	public RequestGetInactiveDocument(String username) {

		userDefaultTemplateQuery = new UserDefaultTemplateQuery();

		userDefaultTemplateQuery.setUserName(username);

		// The query id is hard-coded here, whereas the other query requests take it as an
		// argument.
		userDefaultTemplateQuery.setQueryId("getInactiveDocuments");

	}

	public UserDefaultTemplateQuery getUserDefaultTemplateQuery() {
		return userDefaultTemplateQuery;
	}

	public void setUserDefaultTemplateQuery(
			UserDefaultTemplateQuery userDefaultTemplateQuery) {
		this.userDefaultTemplateQuery = userDefaultTemplateQuery;
	}

}
