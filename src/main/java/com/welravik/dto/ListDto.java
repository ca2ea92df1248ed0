/*
 * Represents one named list, identified by a numeric id, that Jackson can read from and write to
 * JSON and that Android can pass between components as a Parcelable. The Parcel constructor and
 * writeToParcel move the same seven fields in the same order, and CREATOR is how Android rebuilds
 * instances from a parcel. Identity for equals and hashCode comes from getValidObjectId, which
 * returns the id.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.MixedDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * With NON_NULL, null strings, a null date and a null commonRoomId are left out of the JSON, while
 * the primitive id and noteCount are always written, as 0 when never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "name", "id", "userName", "dateModified", "actionType", "commonRoomId", "noteCount" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ListDto implements Parcelable, MixedDto {

    @JsonProperty("name")
    private String name;

    @JsonProperty("id")
    private long id;

    @JsonProperty("userName")
    private String userName;

    @JsonProperty("dateModified")
    private Date dateModified;

    @JsonProperty("actionType")
    private String actionType;

    // Boxed, so unlike id and noteCount it can be null; a null value is omitted from JSON and
    // still carried through a parcel by writeValue.
    @JsonProperty("commonRoomId")
    private Long commonRoomId;

    @JsonProperty("noteCount")
    private long noteCount;

    // Holds JSON properties with no matching field; setAdditionalProperties fills it, and
    // getAdditionalProperties emits its entries as top-level properties.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Ignores its argument and leaves every field at its default, exactly as the no-argument
    // constructor does.
    public ListDto(String value) {
    }

    @JsonProperty("noteCount")
    public long getNoteCount() {
        return noteCount;
    }

    @JsonProperty("noteCount")
    public void setNoteCount(long noteCount) {
        this.noteCount = noteCount;
    }

    @JsonProperty("commonRoomId")
    public Long getCommonRoomId() {
        return commonRoomId;
    }

    @JsonProperty("commonRoomId")
    public void setCommonRoomId(Long commonRoomId) {
        this.commonRoomId = commonRoomId;
    }

    @JsonProperty("actionType")
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @JsonProperty("actionType")
    public String getActionType() {
        return actionType;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("dateModified")
    public Date getDateModified() {
        return dateModified;
    }

    @JsonProperty("dateModified")
    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonIgnore
    public static final Creator<ListDto> CREATOR = new Creator<ListDto>() {

        @Override
        public ListDto[] newArray(int size) {
            return new ListDto[size];
        }

        @Override
        public ListDto createFromParcel(Parcel source) {
            return new ListDto(source);
        }
    };

    // Reads fields in exactly the order writeToParcel writes them; changing one side without the
    // other shifts every later read onto the wrong field.
    @JsonIgnore
    public ListDto(Parcel in) {
        setUserName(in.readString());
        setName(in.readString());
        setId(in.readLong());
        setActionType(in.readString());
        // Pairs with writeValue in writeToParcel, which records the value's type, so a null common
        // room id comes back as null rather than 0.
        setCommonRoomId((Long) in.readValue(Long.class.getClassLoader()));
        setNoteCount(in.readLong());
        setDateModified((Date) in.readSerializable());
    }

    // Jackson uses this to create the object before applying the JSON properties through the
    // annotated setters.
    public ListDto() {

    }

    // Equality uses only the id, so two lists with the same id are equal whatever their names.
    // hashCode is derived from the same id.
    @JsonIgnore
    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves. For example, id 5
        // gives 5, while id 4294967297 (high half 1, low half 1) gives 0, so distinct ids can
        // collide and equals then decides.
        long objectId = getValidObjectId();
        return (int) (objectId ^ (objectId >>> 32));
    }

    @JsonIgnore
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof ListDto)) {
            return false;
        }
        return ((ListDto)o).getValidObjectId() == this.getValidObjectId();
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields except additionalProperties survive a parcel round trip.
        dest.writeString(getUserName());
        dest.writeString(getName());
        dest.writeLong(getId());
        dest.writeString(getActionType());
        dest.writeValue(getCommonRoomId());
        dest.writeLong(getNoteCount());
        dest.writeSerializable(getDateModified());
    }

    @Override
    @JsonIgnore
    public String getNotNullName() {
        return getName();
    }

    @Override
    @JsonIgnore
    public long getValidObjectId() {
        return getId();
    }
}
