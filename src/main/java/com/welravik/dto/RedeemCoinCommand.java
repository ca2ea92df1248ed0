/*
 * Pairs a user name with a primitive long amount, so an amount that was never set reads 0.
 */
package com.welravik.dto;

/**
 * Redeems coins of a user.
 */
public class RedeemCoinCommand {

	private String userName;
	private long redeemPoint;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getRedeemPoint() {
		return redeemPoint;
	}

	public void setRedeemPoint(long redeemPoint) {
		this.redeemPoint = redeemPoint;
	}
}
