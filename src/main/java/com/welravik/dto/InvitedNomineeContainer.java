package com.welravik.dto;

/**
 * Names a nominee of an owner, to fetch the folders the nominee may see.
 */
public class InvitedNomineeContainer {

	private String ownerUserName;
	/**
	 * Boxed; null until set.
	 */
	private Long nomineeId;

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public Long getNomineeId() {
		return nomineeId;
	}

	public void setNomineeId(Long nomineeId) {
		this.nomineeId = nomineeId;
	}
}
