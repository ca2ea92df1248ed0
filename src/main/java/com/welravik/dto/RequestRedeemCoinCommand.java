/*
 * Builds a RedeemCoinCommand with a user name and a point count; the no-argument constructor
 * leaves the command null.
 */
package com.welravik.dto;

public class RequestRedeemCoinCommand {
	private RedeemCoinCommand redeemCoinCommand;
	
	public RequestRedeemCoinCommand() {
		
	}
	
	/**
	 * redeemPoint is passed on unchecked, so zero or negative values reach the command as given.
	 */
	public RequestRedeemCoinCommand(String userName, long redeemPoint) {
		this.redeemCoinCommand = new RedeemCoinCommand();
		this.redeemCoinCommand.setUserName(userName);
		this.redeemCoinCommand.setRedeemPoint(redeemPoint);
	}

	public RedeemCoinCommand getRedeemCoinCommand() {
		return redeemCoinCommand;
	}

	public void setRedeemCoinCommand(RedeemCoinCommand redeemCoinCommand) {
		this.redeemCoinCommand = redeemCoinCommand;
	}
}
