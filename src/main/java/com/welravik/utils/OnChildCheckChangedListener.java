/*
 * Callback reporting a child's view, its new checked state and its index.
 */
package com.welravik.utils;

import android.view.View;

public interface OnChildCheckChangedListener {
    void onChildCheckChanged(View v, boolean isChecked, int childIndex);
}
