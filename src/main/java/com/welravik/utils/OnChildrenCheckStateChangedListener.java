/*
 * Callback receiving how many children are checked out of the total.
 */
package com.welravik.utils;

public interface OnChildrenCheckStateChangedListener {
    void updateChildrenCheckState(int checkedCount, int childCount);
}
