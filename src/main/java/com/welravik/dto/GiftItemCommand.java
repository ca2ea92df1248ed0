/*
 * Names the sender and the receiver as strings and the amount as a boxed Long, so an amount that
 * was never set is null, not 0.
 */
package com.welravik.dto;

/**
 * Coins given by one user to another.
 */
public class GiftItemCommand {

	private String giftSender;
	private String giftReceiver;
	private Long giftPoint;

	public String getGiftSender() {
		return giftSender;
	}

	public void setGiftSender(String giftSender) {
		this.giftSender = giftSender;
	}

	public String getGiftReceiver() {
		return giftReceiver;
	}

	public void setGiftReceiver(String giftReceiver) {
		this.giftReceiver = giftReceiver;
	}

	public Long getGiftPoint() {
		return giftPoint;
	}

	public void setGiftPoint(Long giftPoint) {
		this.giftPoint = giftPoint;
	}
}
