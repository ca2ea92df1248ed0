/*
 * Holds a list of tag strings that can travel both as JSON through Jackson and between Android
 * components as a Parcel. writeToParcel writes only the list, and CREATOR rebuilds a Tag through
 * the Parcel constructor, which reads that list back in the same order. The additionalProperties
 * map is not carried through a Parcel, so extra JSON keys are lost on that route.
 */
package com.welravik.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "tags"
})
public class Tag implements Parcelable {

    @JsonProperty("tags")
    private List<String> tags = new ArrayList<String>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Tag() {
    }

    // readList appends to the list already created by the field initializer, so the rebuilt tags
    // start empty and end up holding exactly the entries that were written to the parcel.
    @JsonIgnore
    public Tag(Parcel source) {
        source.readList(this.getTags(), List.class.getClassLoader());
    }

    // Ignores its argument; the result is the same as with the no-arg constructor, an empty tag
    // list.
    public Tag(String s) {
    }

    /**
     * @return The tags
     */
    @JsonProperty("tags")
    public List<String> getTags() {
        return tags;
    }

    /**
     * @param tags The tags
     */
    @JsonProperty("tags")
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.getTags());
    }

    @JsonIgnore
    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }

        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }
    };
}
