/*
 * Works as the same tag-list Parcelable as Tag, but without Jackson annotations or a map for extra
 * properties. writeToParcel writes the list, and CREATOR rebuilds the object through the Parcel
 * constructor, which appends the entries it reads to the empty initial list. The String
 * constructor ignores its argument and yields an empty list.
 */
package com.welravik.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Tag2 implements Parcelable {

    public static final Parcelable.Creator<Tag2> CREATOR = new Parcelable.Creator<Tag2>() {

        @Override
        public Tag2[] newArray(int size) {
            return new Tag2[size];
        }

        @Override
        public Tag2 createFromParcel(Parcel source) {
            return new Tag2(source);
        }
    };
    private List<String> tags = new ArrayList<String>();

    public Tag2() {
    }

    public Tag2(Parcel source) {
        source.readList(this.getTags(), List.class.getClassLoader());
    }

    public Tag2(String s) {
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.getTags());
    }
}
