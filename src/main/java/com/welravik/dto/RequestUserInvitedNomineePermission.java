/*
 * Stores an owner user name and a nominee id in an InvitedNomineeContainer; the class offers no
 * getter for that field.
 */
package com.welravik.dto;

public class RequestUserInvitedNomineePermission {

	private InvitedNomineeContainer invitedNomineeContainer = new InvitedNomineeContainer();

	public RequestUserInvitedNomineePermission(String ownerUserName, Long nomineeId){

		this.invitedNomineeContainer.setNomineeId(nomineeId);
		this.invitedNomineeContainer.setOwnerUserName(ownerUserName);
		
	}

	

}
