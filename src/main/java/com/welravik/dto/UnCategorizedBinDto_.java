/*
 * Holds one bin record (name, id, owner user name, document wrappers, a document count and two
 * flags) and moves it both as JSON and across Android process boundaries. Jackson reads and writes
 * the annotated fields under fixed keys in a fixed order and gathers any unrecognised keys into a
 * side map. writeToParcel and the Parcel constructor copy name, id, userName, documentCount and
 * the two flags in one matching sequence, and CREATOR lets Android rebuild instances from a
 * parcel. The two MixedDto methods expose name and id to shared code.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;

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

/**
 * Keys are written in this order. NON_NULL drops null references such as name or userName, but id
 * and the two flags are primitives and are always written.
 */
@JsonPropertyOrder({
    "name",
    "id",
    "documentDtos",
    "userName",
    "isNomineeUnCategorizedBin",
    "isSubAccountUnCategorizedBin"
})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class UnCategorizedBinDto_ implements MixedDto, Parcelable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("id")
    private long id;
    @JsonProperty("documentDtos")
    private List<DocumentDtosWrapper2> documentDtos = new ArrayList<DocumentDtosWrapper2>();
    @JsonProperty("userName")
    private String userName;
    // Filled by the any-setter with every JSON key not mapped to a field, and written back out
    // flat beside the named keys. It never goes into a parcel.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("isNomineeUnCategorizedBin")
    private boolean isNomineeUnCategorizedBin;
    @JsonProperty("isSubAccountUnCategorizedBin")
    private boolean isSubAccountUnCategorizedBin;
    // Has no annotation, so Jackson sees it only through its public getter and setter under
    // default visibility. It is carried in the parcel.
    private long documentCount;

    // The explicit name keeps the "is" prefix in the JSON key. Without it, Jackson would derive
    // nomineeUnCategorizedBin from this getter's name.
    @JsonProperty("isNomineeUnCategorizedBin")
    public boolean isNomineeUnCategorizedBin() {
        return isNomineeUnCategorizedBin;
    }

    @JsonProperty("isNomineeUnCategorizedBin")
    public void setNomineeUnCategorizedBin(boolean isNomineeUnCategorizedBin) {
        this.isNomineeUnCategorizedBin = isNomineeUnCategorizedBin;
    }

    @JsonProperty("isSubAccountUnCategorizedBin")
    public boolean isSubAccountUnCategorizedBin() {
        return isSubAccountUnCategorizedBin;
    }

    @JsonProperty("isSubAccountUnCategorizedBin")
    public void setSubAccountUnCategorizedBin(boolean isSubAccountUnCategorizedBin) {
        this.isSubAccountUnCategorizedBin = isSubAccountUnCategorizedBin;
    }


    public UnCategorizedBinDto_() {
    }

    // Reads values in exactly the order writeToParcel writes them; changing either order breaks
    // the other. A flag byte of 1 gives true and any other byte gives false. documentDtos keeps
    // its empty initial list and additionalProperties stays empty.
    @JsonIgnore
    protected UnCategorizedBinDto_(Parcel in) {
        name = in.readString();
        id = in.readLong();
        userName = in.readString();
        documentCount = in.readLong();
        isNomineeUnCategorizedBin = in.readByte() == 1;
        isSubAccountUnCategorizedBin = in.readByte() == 1;
    }

    public UnCategorizedBinDto_(String s) {
    }

    // Android finds this field by the exact name CREATOR when it rebuilds objects from a parcel.
    public static final Creator<UnCategorizedBinDto_> CREATOR = new Creator<UnCategorizedBinDto_>() {
        @Override
        public UnCategorizedBinDto_ createFromParcel(Parcel in) {
            return new UnCategorizedBinDto_(in);
        }

        @Override
        public UnCategorizedBinDto_[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new UnCategorizedBinDto_[size];
        }
    };



    public long getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(long documentCount) {
        this.documentCount = documentCount;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }
    // Satisfies MixedDto by delegating to getName.
    @Override
    public String getNotNullName() {
       return this.getName();
    }


    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("id")
    public long getId() {
        return id;
    }
    // Satisfies MixedDto by delegating to getId.
    @Override
    public long getValidObjectId() {
        return this.getId();
    }

    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }


    @JsonProperty("documentDtos")
    public List<DocumentDtosWrapper2> getDocumentDtos() {
        return documentDtos;
    }

    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<DocumentDtosWrapper2> documentDtos) {
        this.documentDtos = documentDtos;
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        // A repeated key replaces the earlier value, because HashMap.put overwrites.
        this.additionalProperties.put(name, value);
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: name, id, userName, documentCount, then the two flags as single bytes. For
        // example, a nominee bin that is not a sub-account bin writes byte 1 and then byte 0.
        dest.writeString(name);
        dest.writeLong(id);
        dest.writeString(userName);
        dest.writeLong(documentCount);
        dest.writeByte((byte) (isNomineeUnCategorizedBin() ? 1 : 0));
        dest.writeByte((byte) (isSubAccountUnCategorizedBin() ? 1 : 0));
    }
}
