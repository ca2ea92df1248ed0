/*
 * Bundles a user name, a list of physical UIDs, a recipient email address, a sender message and a
 * password as plain bean properties.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class EmailDocumentFromQueueCommand {

	private String userName;

	/**
	 * Starts as an empty list; the getter returns the field itself, so callers can add UIDs in
	 * place, while the setter swaps the reference.
	 */
	private List<String> physicalUids = new ArrayList<String>();

	private String receiptantEmailAddress;

	private String senderMessage;
	
	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<String> getPhysicalUids() {
		return physicalUids;
	}

	public void setPhysicalUids(List<String> physicalUids) {
		this.physicalUids = physicalUids;
	}

	public String getReceiptantEmailAddress() {
		return receiptantEmailAddress;
	}

	public void setReceiptantEmailAddress(String receiptantEmailAddress) {
		this.receiptantEmailAddress = receiptantEmailAddress;
	}

	public String getSenderMessage() {
		return senderMessage;
	}

	public void setSenderMessage(String senderMessage) {
		this.senderMessage = senderMessage;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
