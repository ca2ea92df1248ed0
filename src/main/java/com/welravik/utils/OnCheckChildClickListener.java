/*
 * Callback for a child click, carrying its view, checked state, group and index.
 */
package com.welravik.utils;

import android.view.View;

public interface OnCheckChildClickListener {
    void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup group, int childIndex);
}
