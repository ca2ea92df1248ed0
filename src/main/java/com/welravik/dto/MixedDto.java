/*
 * Requires a Parcelable to also report a display name and a numeric id through two getters.
 */
package com.welravik.dto;

import android.os.Parcelable;

public interface MixedDto extends Parcelable {

    public String getNotNullName();

    public long getValidObjectId();
}
