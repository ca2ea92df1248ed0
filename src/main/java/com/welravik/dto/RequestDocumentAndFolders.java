/*
 * Builds a username query spec for documents and folders, carrying the username, an optional
 * permission type and a query id.
 */
package com.welravik.dto;

public class RequestDocumentAndFolders {
	
	private UserNameQuerySpec userNameQuerySpec;
	
	public RequestDocumentAndFolders(String username, String containerType, String queryId) {
		
		userNameQuerySpec = new UserNameQuerySpec();
		
		userNameQuerySpec.setUserName(username);
		
		// A null containerType skips the setter, so the spec keeps whatever permission type it
		// started with.
		if(containerType != null)
		{
			userNameQuerySpec.setPermissionType(containerType);
		}
		userNameQuerySpec.setQueryId(queryId);
		
		

	}

	public UserNameQuerySpec getUserNameQuerySpec() {
		return userNameQuerySpec;
	}

	public void setUserNameQuerySpec(UserNameQuerySpec userNameQuerySpec) {
		this.userNameQuerySpec = userNameQuerySpec;
	}

	
}
