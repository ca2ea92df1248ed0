/*
 * Pairs a clip id with a common room id; both are boxed Longs, so either is null until set.
 */
package com.welravik.dto;

public class ManageCRClipCommand {

	private Long clipId;

	private Long commonRoomId;

	public Long getClipId() {
		return clipId;
	}

	public void setClipId(Long clipId) {
		this.clipId = clipId;
	}

	public Long getCommonRoomId() {
		return commonRoomId;
	}

	public void setCommonRoomId(Long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

}
