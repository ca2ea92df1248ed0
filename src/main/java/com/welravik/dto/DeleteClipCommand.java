/*
 * Pairs a user with clip ids to delete. ClipIds comes from the imported package and starts as a
 * fresh instance.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.ClipIds;

public class DeleteClipCommand {
	private ClipIds clipIds = new ClipIds();
	private String userName;


	public ClipIds getClipIds() {
		return clipIds;
	}

	public void setClipIds(ClipIds clipIds) {
		this.clipIds = clipIds;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
