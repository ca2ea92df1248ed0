/*
 * Wraps a list of gift item commands that starts empty rather than null, so items can be added
 * straight after construction.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class GiftListItems {

    private List<GiftItemCommand> giftItems = new ArrayList<GiftItemCommand>();
    
	public List<GiftItemCommand> getGiftItems() {
		return giftItems;
	}

	public void setGiftItems(List<GiftItemCommand> giftItems) {
		this.giftItems = giftItems;
	}
    
    
}
