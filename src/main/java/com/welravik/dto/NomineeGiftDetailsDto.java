/*
 * Pairs a user name with a boxed Long amount; both stay null until their setters run.
 */
package com.welravik.dto;

/**
 * Coins gifted to one nominee.
 */
public class NomineeGiftDetailsDto {

	private String userName;
	private Long giftPoint;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getGiftPoint() {
		return giftPoint;
	}

	public void setGiftPoint(Long giftPoint) {
		this.giftPoint = giftPoint;
	}
}
