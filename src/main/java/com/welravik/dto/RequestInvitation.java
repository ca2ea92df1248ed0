/*
 * Builds an invitation command with the invitee's email address and the inviting user's name,
 * writing each to the Android debug log before setting it.
 */
package com.welravik.dto;

import android.util.Log;

public class RequestInvitation {

	private CreateInvitationCommand createInvitationCommand;

	/**
	 * Argument order is email first, then the current user name.
	 */
	public RequestInvitation(String emailAddress, String currentUserName) {

		createInvitationCommand = new CreateInvitationCommand();

		Log.d("mymessage3", "email address is" + emailAddress);
		createInvitationCommand.setEmailAddress(emailAddress);

		Log.d("msg", "username is " + currentUserName);
		createInvitationCommand.setUserName(currentUserName);

	}

	public CreateInvitationCommand getCreateinvitationcommand() {
		return createInvitationCommand;
	}

	public void setCreateinvitationcommand(
			CreateInvitationCommand createInvitationCommand) {
		this.createInvitationCommand = createInvitationCommand;
	}


}
