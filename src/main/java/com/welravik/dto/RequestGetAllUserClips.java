/*
 * Builds a username query spec for fetching all of a user's clips, setting only the username and
 * query id.
 */
package com.welravik.dto;

public class RequestGetAllUserClips {

	private UserNameQuerySpec userNameQuerySpec;

	/**
	 * The query id comes from the caller rather than being a fixed value.
	 */
	public RequestGetAllUserClips(String username, String queryid) {

		userNameQuerySpec = new UserNameQuerySpec();

		userNameQuerySpec.setUserName(username);

		userNameQuerySpec.setQueryId(queryid);

	}

	public UserNameQuerySpec getUserNameQuerySpec() {
		return userNameQuerySpec;
	}

	public void setUserNameQuerySpec(UserNameQuerySpec userNameQuerySpec) {
		this.userNameQuerySpec = userNameQuerySpec;
	}

	
}
