/*
 * Pairs a list of invitation DTOs, empty by default, with a primary account id that stays 0 until
 * set.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class InvitationInfo {

	private List<InvitationDto> invitationDtoList = new ArrayList<InvitationDto>();
	
	private long primaryAccountId;

	public List<InvitationDto> getInvitationDtoList() {
		return invitationDtoList;
	}

	/**
	 * Stores the given list itself without copying, so a null argument makes the getter return
	 * null.
	 */
	public void setInvitationDtoList(List<InvitationDto> invitationDtoList) {
		this.invitationDtoList = invitationDtoList;
	}

	public long getPrimaryAccountId() {
		return primaryAccountId;
	}

	public void setPrimaryAccountId(long primaryAccountId) {
		this.primaryAccountId = primaryAccountId;
	}
	
	
}
