/*
 * Pairs a user name with one GiftListItems holder; unlike the list commands, that holder is not
 * built at construction and starts as null.
 */
package com.welravik.dto;

/**
 * Saves the coins a user gives to nominees.
 */
public class SaveGiftItemCommand {

	private String userName;
	private GiftListItems giftItems;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public GiftListItems getGiftItems() {
		return giftItems;
	}

	public void setGiftItems(GiftListItems giftItems) {
		this.giftItems = giftItems;
	}
}
