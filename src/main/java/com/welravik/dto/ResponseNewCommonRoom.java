/*
 * Wraps a single CommonRoomResponseData value, which stays null until set.
 */
package com.welravik.dto;

/**
 * Shared room reply: the rooms.
 */
public class ResponseNewCommonRoom {

	private CommonRoomResponseData data;

	public CommonRoomResponseData getData() {
		return data;
	}

	public void setData(CommonRoomResponseData data) {
		this.data = data;
	}
}
