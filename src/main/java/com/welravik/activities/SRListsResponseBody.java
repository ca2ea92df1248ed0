/*
 * Plain holder for the reply; data stays null until it is set, for example when a reply carries no
 * lists.
 */
package com.welravik.activities;

import com.welravik.dto.ListDto;

import java.util.List;

/**
 * Shared room lists reply: the lists.
 */
public class SRListsResponseBody {

    private List<ListDto> data;

    public List<ListDto> getData() {
        return data;
    }

    public void setData(List<ListDto> data) {
        this.data = data;
    }
}
