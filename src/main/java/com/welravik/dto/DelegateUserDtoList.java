/*
 * Holds the delegate list. It starts as an empty ArrayList, and the getter returns that live list,
 * so callers may add to it directly.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class DelegateUserDtoList {

    private List<DelegateUserDto> delegatedTo=new ArrayList<DelegateUserDto>();

    public List<DelegateUserDto> getDelegatedTo() {
        return delegatedTo;
    }

    public void setDelegatedTo(List<DelegateUserDto> delegatedTo) {
        this.delegatedTo = delegatedTo;
    }
}
