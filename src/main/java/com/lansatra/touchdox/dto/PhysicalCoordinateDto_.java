/*
 * One named physical location with a user name, description, two location strings and a numeric
 * id, usable both as a JSON bean and as an Android Parcelable. The parcel constructor and
 * writeToParcel must handle the same six fields in the same order, which is userName, description,
 * physicalLocation1, physicalLocation2, name, then id. Neither actionType nor the
 * additional-properties map goes into a parcel, so after unparcelling actionType is null and the
 * map is empty. Equality depends only on the id.
 */
package com.lansatra.touchdox.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * These six keys are written first, in this order. actionType is not listed, so it follows them,
 * and any additional properties come after that.
 */
@JsonPropertyOrder({
        "userName",
        "description",
        "physicalLocation1",
        "physicalLocation2",
        "name",
        "id"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhysicalCoordinateDto_ implements MixedDto, Parcelable {

    @JsonProperty("actionType")
    private String actionType;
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
    // Primitive, so it defaults to 0 when absent and is always serialized. equals relies on it
    // alone.
    @JsonProperty("id")
    private long id;
    // Collects unknown JSON keys and writes them back, but it is never parcelled.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Android finds this static field by name when it rebuilds objects from a Parcel. @JsonIgnore
    // keeps it out of JSON.
    @JsonIgnore
    public static final Parcelable.Creator<PhysicalCoordinateDto_> CREATOR = new Parcelable.Creator<PhysicalCoordinateDto_>() {
        // Returns an array of nulls of the given size, as the Parcelable contract requires.
        public PhysicalCoordinateDto_[] newArray(int size) {
            return new PhysicalCoordinateDto_[size];
        }

        public PhysicalCoordinateDto_ createFromParcel(Parcel parcel) {
            return new PhysicalCoordinateDto_(parcel);
        }
    };

    public PhysicalCoordinateDto_() {
    }

    // Reads in exactly the order writeToParcel writes. Reordering either side would shift values
    // into the wrong fields, or make readLong consume a string slot.
    @JsonIgnore
    public PhysicalCoordinateDto_(Parcel parcel) {
        this.setUserName(parcel.readString());
        this.setDescription(parcel.readString());
        this.setPhysicalLocation1(parcel.readString());
        this.setPhysicalLocation2(parcel.readString());
        this.setName(parcel.readString());
        this.setId(parcel.readLong());
    }

    /**
     * 
     * @return
     *     The actionType
     */
    @JsonProperty("actionType")
    public String getActionType() {
        return actionType;
    }

    /**
     * 
     * @param actionType
     *     The actionType
     */
    @JsonProperty("actionType")
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * 
     * @return
     *     The userName
     */
    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    /**
     * 
     * @param userName
     *     The userName
     */
    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 
     * @return
     *     The description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The physicalLocation1
     */
    @JsonProperty("physicalLocation1")
    public String getPhysicalLocation1() {
        return physicalLocation1;
    }

    /**
     * 
     * @param physicalLocation1
     *     The physicalLocation1
     */
    @JsonProperty("physicalLocation1")
    public void setPhysicalLocation1(String physicalLocation1) {
        this.physicalLocation1 = physicalLocation1;
    }

    /**
     * 
     * @return
     *     The physicalLocation2
     */
    @JsonProperty("physicalLocation2")
    public String getPhysicalLocation2() {
        return physicalLocation2;
    }

    /**
     * 
     * @param physicalLocation2
     *     The physicalLocation2
     */
    @JsonProperty("physicalLocation2")
    public void setPhysicalLocation2(String physicalLocation2) {
        this.physicalLocation2 = physicalLocation2;
    }

    /**
     * 
     * @return
     *     The name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The id
     */
    @JsonProperty("id")
    public long getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


    // Returns the name field as is, through getName. @JsonIgnore stops it from adding a
    // "notNullName" property.
    @JsonIgnore
    public String getNotNullName() {
        return this.getName();
    }

    // Returns the id and is the value equals compares. @JsonIgnore keeps it out of the JSON
    // output.
    @JsonIgnore
    public long getValidObjectId() {
        return this.getId();
    }

    // Writes five strings and then one long. That order is the contract the Parcel constructor
    // reads back, so any field added here must be read at the same position there.
    @JsonIgnore
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.getUserName());
        parcel.writeString(this.getDescription());
        parcel.writeString(this.getPhysicalLocation1());
        parcel.writeString(this.getPhysicalLocation2());
        parcel.writeString(this.getName());
        parcel.writeLong(this.getId());
    }

    // Returns 0 because the written content holds no file descriptors.
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    // Two instances are equal whenever their ids match, whatever their names or locations. For
    // example, two objects with id 5 but different descriptions compare equal.
    @JsonIgnore
    public boolean equals(Object o) {
        return o instanceof PhysicalCoordinateDto_ && ((PhysicalCoordinateDto_) o).getValidObjectId() == this.getValidObjectId();
    }
}
