/*
 * Callback for a group click by index that returns a boolean result.
 */
package com.welravik.utils;

public interface OnGroupClickListener {
    boolean onGroupClick(int groupIndex);
}
