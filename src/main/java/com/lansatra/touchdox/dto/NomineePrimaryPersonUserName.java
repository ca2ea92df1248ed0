/*
 * Holds a list of user-name strings that can move two ways: as JSON under
 * "nomineePrimaryPersonUserName" through Jackson, and between Android components as a Parcel.
 * writeToParcel writes the list with writeList, and CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the list back with readList. @JsonIgnore keeps the Parcel
 * members out of the JSON.
 */
package com.lansatra.touchdox.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "nomineePrimaryPersonUserName"
})
public class NomineePrimaryPersonUserName implements Parcelable {

    // Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
    @JsonIgnore
    public static final Parcelable.Creator<NomineePrimaryPersonUserName> CREATOR = new Parcelable.Creator<NomineePrimaryPersonUserName>() {

        @Override
        public NomineePrimaryPersonUserName[] newArray(final int size) {
            return new NomineePrimaryPersonUserName[size];
        }

        @Override
        public NomineePrimaryPersonUserName createFromParcel(final Parcel source) {
            return new NomineePrimaryPersonUserName(source);
        }
    };

    @JsonProperty("nomineePrimaryPersonUserName")
    private List<String> nomineePrimaryPersonUserName = new ArrayList<String>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public NomineePrimaryPersonUserName() {
    }

    @JsonIgnore
    public NomineePrimaryPersonUserName(Parcel source) {
        // readList appends into the list the getter returns, which is the empty ArrayList from the
        // field initializer, because initializers run before the constructor body.
        source.readList(this.getNomineePrimaryPersonUserName(), List.class.getClassLoader());
    }

    public NomineePrimaryPersonUserName(String mockString) {

    }

    @JsonProperty("nomineePrimaryPersonUserName")
    public List<String> getNomineePrimaryPersonUserName() {
        return nomineePrimaryPersonUserName;
    }

    @JsonProperty("nomineePrimaryPersonUserName")
    public void setNomineePrimaryPersonUserName(List<String> nomineePrimaryPersonUserName) {
        this.nomineePrimaryPersonUserName = nomineePrimaryPersonUserName;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    @JsonIgnore
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name list is written, matching the single readList in the Parcel constructor;
        // any field added here must be written and read in the same order.
        dest.writeList(this.getNomineePrimaryPersonUserName());
    }
}
