/*
 * Builds a query for a user's registered email addresses, setting the username and query id on a
 * RegisterEmailAddressQuery.
 */
package com.welravik.dto;

public class RequestGetRegisterEmailAddress {

	private RegisterEmailAddressQuery registerEmailAddressQuery;

	/**
	 * Both values pass through unchanged, with no null check.
	 */
	public RequestGetRegisterEmailAddress(String username, String queryid) {

		registerEmailAddressQuery = new RegisterEmailAddressQuery();

		registerEmailAddressQuery.setUserName(username);

		registerEmailAddressQuery.setQueryId(queryid);

	}

	public RegisterEmailAddressQuery getRegisterEmailAddressQuery() {
		return registerEmailAddressQuery;
	}

	public void setRegisterEmailAddressQuery(
			RegisterEmailAddressQuery registerEmailAddressQuery) {
		this.registerEmailAddressQuery = registerEmailAddressQuery;
	}

	

}
