/*
 * Holds a UserInvitedNomineePermission, created empty at construction, behind getResponse and
 * setResponse.
 */
package com.welravik.dto;

public class ResponsefetchUserInvitedNomineePermission {

	private UserInvitedNomineePermission Response = new UserInvitedNomineePermission();

	public UserInvitedNomineePermission getResponse() {
		return Response;
	}

	public void setResponse(UserInvitedNomineePermission response) {
		Response = response;
	}

}
