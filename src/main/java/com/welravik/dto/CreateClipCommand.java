/*
 * Holds a clip name and the requesting user; both stay null until set and are never checked.
 */
package com.welravik.dto;

public class CreateClipCommand {
	private String clipName;
	private String userName;

	public String getClipName() {
		return clipName;
	}

	public void setClipName(String clipName) {
		this.clipName = clipName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
