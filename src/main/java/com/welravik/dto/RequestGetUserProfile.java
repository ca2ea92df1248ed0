/*
 * Builds a user profile query carrying the username and a caller-supplied query id in one
 * UserProfileQuery.
 */
package com.welravik.dto;

public class RequestGetUserProfile {
	
	private UserProfileQuery  userProfileQuery;
	
	public RequestGetUserProfile( String username, String queryid)
	{
		userProfileQuery = new UserProfileQuery();
		
		userProfileQuery.setUserName(username);
		userProfileQuery.setQueryId(queryid);
	}

	public UserProfileQuery getUserProfileQuery() {
		return userProfileQuery;
	}

	public void setUserProfileQuery(UserProfileQuery userProfileQuery) {
		this.userProfileQuery = userProfileQuery;
	}

	
}
