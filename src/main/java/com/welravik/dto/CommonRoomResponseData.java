/*
 * Holds a list of CommonRoomDto from the imported package behind a plain getter and setter with no
 * Jackson annotations; the list starts empty and the getter returns it without copying.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.CommonRoomDto;

import java.util.ArrayList;
import java.util.List;

public class CommonRoomResponseData {

    private List<CommonRoomDto> commonRoomDtoList = new ArrayList<CommonRoomDto>();

    /**
     *
     * @return
     * The commonRoomDtoList
     */
    public List<CommonRoomDto> getCommonRoomDtoList() {
        return commonRoomDtoList;
    }

    /**
     *
     * @param commonRoomDtoList
     * The commonRoomDtoList
     */
    public void setCommonRoomDtoList(List<CommonRoomDto> commonRoomDtoList) {
        this.commonRoomDtoList = commonRoomDtoList;
    }

}
