/*
 * Holds one UserEventLogDto; the field starts null and only setUserEventLogDto fills it.
 */
package com.welravik.dto;

public class ResponseGetEventLogsFor {
    
    private UserEventLogDto userEventLogDto;

    public UserEventLogDto getUserEventLogDto() {
        return userEventLogDto;
    }

    public void setUserEventLogDto(UserEventLogDto userEventLogDto) {
        this.userEventLogDto = userEventLogDto;
    }
    
    
    
}
