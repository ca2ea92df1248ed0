package com.welravik.dto;

/**
 * Reply to a plan downgrade: the status code.
 */
public class DowngradeResponseClass {

	/**
	 * Primitive, so an unset status reads 0.
	 */
	private long status;

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
}
