/*
 * Holds one UserGiftDto, which is null until setUserGiftDto is called.
 */
package com.welravik.dto;

public class ResponseUserGiftDto {
	private UserGiftDto userGiftDto;

	public UserGiftDto getUserGiftDto() {
		return userGiftDto;
	}

	public void setUserGiftDto(UserGiftDto userGiftDto) {
		this.userGiftDto = userGiftDto;
	}

}
