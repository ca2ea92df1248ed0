/*
 * Holds one PrivateFolderDto; the field starts null and the getter returns whatever the setter
 * last stored.
 */
package com.welravik.dto;

public class ResponseChangePrivateFolderCode {
    
    private PrivateFolderDto privateFolderDto;

    public void setPrivateFolderDto(PrivateFolderDto privateFolderDto) {
        this.privateFolderDto = privateFolderDto;
    }

    public PrivateFolderDto getPrivateFolderDto() {
        return privateFolderDto;
    }
    
    
    
}
