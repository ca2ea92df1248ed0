/*
 * Wraps a list of clip id strings that starts empty; the setter swaps in the caller's own list.
 */
package com.welravik.dto;

import java.util.ArrayList;
import java.util.List;

public class RemoveClipIds {
    private List<String> removeClipIds = new ArrayList<String>();

    public List<String> getRemoveClipIds() {
        return removeClipIds;
    }

    public void setRemoveClipIds(List<String> removeClipIds) {
        this.removeClipIds = removeClipIds;
    }
}
