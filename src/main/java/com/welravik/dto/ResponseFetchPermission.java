/*
 * Holds a list of PermissionAssignmentDto entries. The list starts null rather than empty, so
 * readers must check for null before iterating.
 */
package com.welravik.dto;

import java.util.List;

public class ResponseFetchPermission {
    
    private List<PermissionAssignmentDto> permissionAssignmentDto;

    public List<PermissionAssignmentDto> getPermissionAssignmentDto() {
        return permissionAssignmentDto;
    }

    public void setPermissionAssignmentDto(List<PermissionAssignmentDto> permissionAssignmentDto) {
        this.permissionAssignmentDto = permissionAssignmentDto;
    }
    
    
}
