/*
 * Parcelable contract that also requires a name string and a long id.
 */
package com.lansatra.touchdox.dto;

import android.os.Parcelable;

public interface MixedDto extends Parcelable {
    public String getNotNullName();

    public long getValidObjectId();
}
