/*
 * Holds one InvitationInfo, created empty at construction, so the getter returns an object unless
 * the setter is given null.
 */
package com.welravik.dto;

public class ResponseInvitationInfo {
	private InvitationInfo invitationInfo = new InvitationInfo();

	public InvitationInfo getInvitationInfo() {
		return invitationInfo;
	}

	public void setInvitationinfo(InvitationInfo invitationInfo) {
		this.invitationInfo = invitationInfo;
	}
}
