/*
 * Holds only a list of CommonRoomUserDto entries from the touchdox dto package; the list stays
 * null until set.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CommonRoomUserDto;
import java.util.List;

/**
 * Shared room members reply: the members.
 */
public class ShareRoomDocumentResponse {

	private List<CommonRoomUserDto> data;

	public List<CommonRoomUserDto> getData() {
		return data;
	}

	public void setData(List<CommonRoomUserDto> data) {
		this.data = data;
	}
}
