/*
 * Holds a CommonRoomDto that is created empty at construction, so the getter is non-null until it
 * is replaced.
 */
package com.welravik.dto;

public class ResponseGetCommonRoom {
    
    private CommonRoomDto commonRoomDto = new CommonRoomDto();

    public CommonRoomDto getCommonRoomDto() {
        return commonRoomDto;
    }

    public void setCommonRoomDto(CommonRoomDto commonRoomDto) {
        this.commonRoomDto = commonRoomDto;
    }
    
    
}
