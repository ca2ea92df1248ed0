/*
 * Holds one physical location record (user name, description, two location strings, name, numeric
 * id, image name, image string and an upload flag) and moves it both as JSON through Jackson
 * annotations and between Android components as a Parcel. Jackson goes through the annotated
 * getters and setters and keeps unknown keys in a side map. The Parcel constructor and
 * writeToParcel walk the same nine fields in one fixed order, and CREATOR connects them for the
 * platform. Equality and hashing rest on the id alone.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.MixedDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Jackson writes these keys first in this order; actionType is not listed, so it comes after them.
 */
@JsonPropertyOrder({
    "userName",
    "description",
    "physicalLocation1",
    "physicalLocation2",
    "name",
    "id",
    "imageName",
    "locationImage",
    "locationImageUploadStatus"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class PhysicalCoordinateDto_ implements MixedDto, Parcelable {

    @JsonProperty("userName")
    private String userName;
    @JsonProperty("description")
    private String description;
    @JsonProperty("physicalLocation1")
    private String physicalLocation1;
    @JsonProperty("physicalLocation2")
    private String physicalLocation2;
    @JsonProperty("name")
    private String name;
    @JsonProperty("id")
    private long id;
    @JsonProperty("locationImage")
    private String locationImage;
    @JsonProperty("locationImageUploadStatus")
    private boolean locationImageUploadStatus;
    @JsonProperty("actionType")
    private String actionType;
    @JsonProperty("imageName")
    private String imageName;
    // Catch-all for JSON keys with no matching property: filled by setAdditionalProperties while
    // reading and written back out as top-level keys through getAdditionalProperties; it is not
    // part of the parcel form.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("actionType")
    public String getActionType() {
        return actionType;
    }

    @JsonProperty("actionType")
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @JsonProperty("imageName")
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @JsonProperty("imageName")
    public String getImageName() {
        return imageName;
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("locationImage")
    public String getLocationImage() {
        return locationImage;
    }

    @JsonProperty("locationImage")
    public void setLocationImage(String locationImage) {
        this.locationImage = locationImage;
    }

    @JsonProperty("locationImageUploadStatus")
    public boolean isLocationImageUploadStatus() {
        return locationImageUploadStatus;
    }

    @JsonProperty("locationImageUploadStatus")
    public void setLocationImageUploadStatus(boolean locationImageUploadStatus) {
        this.locationImageUploadStatus = locationImageUploadStatus;
    }

    @JsonProperty("physicalLocation1")
    public String getPhysicalLocation1() {
        return physicalLocation1;
    }

    @JsonProperty("physicalLocation1")
    public void setPhysicalLocation1(String physicalLocation1) {
        this.physicalLocation1 = physicalLocation1;
    }

    @JsonProperty("physicalLocation2")
    public String getPhysicalLocation2() {
        return physicalLocation2;
    }

    @JsonProperty("physicalLocation2")
    public void setPhysicalLocation2(String physicalLocation2) {
        this.physicalLocation2 = physicalLocation2;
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

    // Returns the live map, so a caller's changes show up in later serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // @JsonIgnore keeps this getter from being auto-detected and emitted as an extra notNullName
    // key; it returns exactly what getName returns.
    @JsonIgnore
    public String getNotNullName(){
        return getName();
    }

    @JsonIgnore
    public long getValidObjectId(){
        return getId();
    }



    /**
     * Parcelable Implementation
     */
    @JsonIgnore
    public PhysicalCoordinateDto_(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
        // names, so changing the order or set of fields on one side only shifts every later read
        // onto the wrong value.
        setUserName(in.readString());
        setDescription(in.readString());
        setPhysicalLocation1(in.readString());
        setPhysicalLocation2(in.readString());
        setName(in.readString());
        setId(in.readLong());
        setImageName(in.readString());
        setLocationImage(in.readString());
        // The flag travels as one byte, and any byte other than 1 reads back as false.
        setLocationImageUploadStatus(in.readByte() == 1);
    }

    // Jackson builds instances through this no-arg constructor before calling the setters; the
    // Parcel constructor is marked @JsonIgnore.
    public PhysicalCoordinateDto_() {
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        // Zero tells the platform the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUserName());
        dest.writeString(getDescription());
        dest.writeString(getPhysicalLocation1());
        dest.writeString(getPhysicalLocation2());
        dest.writeString(getName());
        dest.writeLong(getId());
        dest.writeString(getImageName());
        dest.writeString(getLocationImage());
        dest.writeByte((byte) (isLocationImageUploadStatus()?1:0));
    }

    // Android looks up this public static CREATOR field to rebuild instances from a Parcel.
    @JsonIgnore
    public static final Parcelable.Creator<PhysicalCoordinateDto_> CREATOR
        = new Parcelable.Creator<PhysicalCoordinateDto_>() {


        public PhysicalCoordinateDto_ createFromParcel(Parcel in) {
            return new PhysicalCoordinateDto_(in);
        }


        public PhysicalCoordinateDto_[] newArray(int size) {
            return new PhysicalCoordinateDto_[size];
        }
    };


    // Equality is by id alone. Two coordinates that were never given an id both have 0 and compare
    // equal. hashCode is also derived from id alone, so equal objects land in the same bucket of a
    // HashMap or HashSet.
    @JsonIgnore
    @Override
    public boolean equals(Object coordinateObject) {
        // instanceof is false for null, so equals(null) returns false without throwing.
        if (coordinateObject instanceof PhysicalCoordinateDto_) {
            return (((PhysicalCoordinateDto_) coordinateObject).getValidObjectId() == getValidObjectId());
        } else return false;
    }

    @JsonIgnore
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same formula as
        // Long.hashCode: id 5 gives 5, and id 4294967297 (high half 1, low half 1) gives 0.
        long objectId = getValidObjectId();
        return (int) (objectId ^ (objectId >>> 32));
    }
}
