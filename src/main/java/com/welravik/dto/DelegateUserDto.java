package com.welravik.dto;

/**
 * One user an alert is delegated to, and the owner who delegated it.
 */
public class DelegateUserDto {

	/**
	 * Both names are null until set.
	 */
	private String owner;
	private String receiver;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
}
