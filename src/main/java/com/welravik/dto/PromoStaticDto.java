package com.welravik.dto;

/**
 * Reply to a coin request: the status code.
 */
public class PromoStaticDto {

	/**
	 * Boxed, so an unset status is null, while DowngradeResponseClass reads 0.
	 */
	private Long status;

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
}
