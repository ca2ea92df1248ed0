/*
 * Builds a SaveGiftItemCommand that pairs a user name with a prebuilt GiftListItems object.
 */
package com.welravik.dto;

public class RequestSaveGiftItemCommand {
	private SaveGiftItemCommand saveGiftItemCommand;
	
	public RequestSaveGiftItemCommand() {
		
	}

	/**
	 * The GiftListItems argument is attached as given, so the caller fills the item list before
	 * building this request.
	 */
	public RequestSaveGiftItemCommand(String userName, GiftListItems giftListItems) {
		this.saveGiftItemCommand = new SaveGiftItemCommand();
		this.saveGiftItemCommand.setUserName(userName);
		this.saveGiftItemCommand.setGiftItems(giftListItems);
	}
	
	public SaveGiftItemCommand getSaveGiftItemCommand() {
		return saveGiftItemCommand;
	}

	public void setSaveGiftItemCommand(SaveGiftItemCommand saveGiftItemCommand) {
		this.saveGiftItemCommand = saveGiftItemCommand;
	}
}
