/*
 * Holds one string of clip ids, stored exactly as given with no splitting or checking.
 */
package com.welravik.dto;

public class ClipIds {
	public String getClipIds() {
		return clipIds;
	}
	public void setClipIds(String clipIds) {
		this.clipIds = clipIds;
	}
	private String clipIds;

}
