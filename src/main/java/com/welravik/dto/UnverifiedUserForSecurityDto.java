package com.welravik.dto;

/**
 * Profile check reply: the status code.
 */
public class UnverifiedUserForSecurityDto {

	/**
	 * A primitive, so it reads 0 until set and can never be null.
	 */
	private long status;

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
}
