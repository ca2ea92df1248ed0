/*
 * Represents one container record that travels two ways: as JSON through Jackson's annotated
 * getters and setters, and between Android components through Parcelable. For JSON, each field
 * maps to the key in its @JsonProperty; keys with no matching property are kept in
 * additionalProperties by the any-setter, and the any-getter writes them back at top level. For
 * parcels, writeToParcel and the Parcel constructor move a fixed sequence of scalar fields and
 * must stay in step. The no-argument constructor sets the flag defaults, and equals, hashCode and
 * the interface methods all take identity from the integer id.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unknown JSON keys do not cause a failure; the any-setter below stores them in
 * additionalProperties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "id",
    "name",
    "description",
    "defaultFolder",
    "securityLevel",
    "containerType",
    "physicalLocation",
    "secure",
    "userName",
    "canRead",
    "canWrite",
    "canUpload",
    "documentDtos",
    "editable",
    "previewEnabled",
    "selected",
    "uncategorizedFile",
    "userEditable",
    "actionType",
    "commonRoomId",
    "containerColor",
    "isNomineeContainer",
    "isSubAccountContainer",
    "claimRoomContainer"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
public class ContainerDto_ implements MixedDto, Parcelable {

    // Android's Parcelable contract looks up this public static field to rebuild instances, and it
    // is the route into the Parcel constructor.
    @JsonIgnore
    public static final Creator<ContainerDto_> CREATOR = new Creator<ContainerDto_>() {
        public ContainerDto_ createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new ContainerDto_(source);
        }

        public ContainerDto_[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the framework
            // to fill.
            return new ContainerDto_[size];
        }
    };
    // Has no @JsonProperty, so Jackson finds it only through the public getter and setter, under
    // the name documentCount, placed after the properties in the order list; it stays 0 unless
    // setDocumentCount is called.
    private long documentCount;

    // Boxed, so it is null when JSON omits id or sends null; getValidObjectId and writeToParcel
    // unbox it and then throw NullPointerException, while hashCode treats null as 0.
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("defaultFolder")
    private boolean defaultFolder;
    @JsonProperty("securityLevel")
    private String securityLevel;
    @JsonProperty("containerType")
    private String containerType;
    @JsonProperty("physicalLocation")
    private String physicalLocation;
    @JsonProperty("secure")
    private boolean secure;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("canRead")
    private boolean canRead;
    @JsonProperty("canWrite")
    private boolean canWrite;
    @JsonProperty("canUpload")
    private boolean canUpload;
    // Starts as an empty list, which the getter returns live, so callers may add documents to it
    // directly.
    @JsonProperty("documentDtos")
    private List<DocumentDtosWrapper2> documentDtos = new ArrayList<DocumentDtosWrapper2>();
    @JsonProperty("editable")
    private boolean editable;
    @JsonProperty("previewEnabled")
    private boolean previewEnabled;
    @JsonProperty("selected")
    private boolean selected;
    @JsonProperty("uncategorizedFile")
    private boolean uncategorizedFile;
    @JsonProperty("userEditable")
    private boolean userEditable;
    @JsonProperty("actionType")
    private String actionType;
    // A primitive long, so a missing commonRoomId key leaves it at 0 rather than null.
    @JsonProperty("commonRoomId")
    private long commonRoomId;
    @JsonProperty("containerColor")
    private String containerColor;
    @JsonProperty("isNomineeContainer")
    private boolean isNomineeContainer;
    @JsonProperty("isSubAccountContainer")
    private boolean isSubAccountContainer;
    // Holds JSON keys that match no declared property; when the same key appears twice, put keeps
    // only the later value.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Sets the baseline values: canRead, canWrite and canUpload start true, the other flags false,
    // and editable stays at Java's default false. Under the class's NON_DEFAULT inclusion, Jackson
    // compares each property with a fresh instance built here and omits the ones that match, so a
    // container with canRead true and secure false writes neither key. Changing a default here
    // therefore changes which keys appear in output.
    public ContainerDto_() {
        setCanRead(true);
        setCanWrite(true);
        setCanUpload(true);
        setPreviewEnabled(false);
        setSecure(false);
        setSelected(false);
        setUncategorizedFile(false);
        setUserEditable(false);
        setNomineeContainer(false);
        setSubAccountContainer(false);
        setDefaultFolder(false);
    }

    // Reads the same fields, in the same order, that writeToParcel writes: id, name, security
    // level, three flag bytes, then the remaining scalar fields. Any change to one must be copied
    // to the other. The document list and document count are not parcelled and stay at defaults.
    @JsonIgnore
    public ContainerDto_(Parcel source) {
        // readInt always yields a number, so an unparcelled container never has a null id.
        setId(source.readInt());
        setName(source.readString());
        setSecurityLevel(source.readString());
        // Only the byte 1 reads as true; since writeToParcel writes exactly 1 or 0, each flag
        // survives the round trip.
        setNomineeContainer(source.readByte() == 1);
        setDefaultFolder(source.readByte() == 1);
        setSubAccountContainer(source.readByte() == 1);
        setDescription(source.readString());
        setContainerType(source.readString());
        setPhysicalLocation(source.readString());
        setUserName(source.readString());
        setActionType(source.readString());
        setContainerColor(source.readString());
        // Read with readLong to match writeLong; reading it with readInt would shift every later
        // value.
        setCommonRoomId(source.readLong());
        setCanRead(source.readByte() == 1);
        setCanWrite(source.readByte() == 1);
        setCanUpload(source.readByte() == 1);
        setSecure(source.readByte() == 1);
        setEditable(source.readByte() == 1);
        setPreviewEnabled(source.readByte() == 1);
        setSelected(source.readByte() == 1);
        setUncategorizedFile(source.readByte() == 1);
        setUserEditable(source.readByte() == 1);
    }

    // The explicit key keeps the is prefix; without it Jackson would derive nomineeContainer from
    // the method names.
    @JsonProperty("isNomineeContainer")
    public boolean isNomineeContainer() {
        return isNomineeContainer;
    }

    @JsonProperty("isNomineeContainer")
    public void setNomineeContainer(boolean nomineeContainer) {
        isNomineeContainer = nomineeContainer;
    }

    @JsonProperty("isSubAccountContainer")
    public boolean isSubAccountContainer() {
        return isSubAccountContainer;
    }

    // Same explicit key, so JSON uses isSubAccountContainer rather than subAccountContainer.
    @JsonProperty("isSubAccountContainer")
    public void setSubAccountContainer(boolean subAccountContainer) {
        isSubAccountContainer = subAccountContainer;
    }

    public long getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(long documentCount) {
        this.documentCount = documentCount;
    }

    @JsonProperty("containerColor")
    public String getContainerColor() {
        return containerColor;
    }

    @JsonProperty("containerColor")
    public void setContainerColor(String containerColor) {
        this.containerColor = containerColor;
    }

    /**
     * @return The actionType
     */
    @JsonProperty("actionType")
    public String getActionType() {
        return actionType;
    }

    /**
     * @param actionType The actionType
     */
    @JsonProperty("actionType")
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * @return The id
     */
    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The defaultFolder
     */
    @JsonProperty("defaultFolder")
    public boolean isDefaultFolder() {
        return defaultFolder;
    }

    /**
     * @param defaultFolder The defaultFolder
     */
    @JsonProperty("defaultFolder")
    public void setDefaultFolder(boolean defaultFolder) {
        this.defaultFolder = defaultFolder;
    }

    /**
     * @return The securityLevel
     */
    @JsonProperty("securityLevel")
    public String getSecurityLevel() {
        return securityLevel;
    }

    /**
     * @param securityLevel The securityLevel
     */
    @JsonProperty("securityLevel")
    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * @return The containerType
     */
    @JsonProperty("containerType")
    public String getContainerType() {
        return containerType;
    }

    /**
     * @param containerType The containerType
     */
    @JsonProperty("containerType")
    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    /**
     * @return The physicalLocation
     */
    @JsonProperty("physicalLocation")
    public String getPhysicalLocation() {
        return physicalLocation;
    }

    /**
     * @param physicalLocation The physicalLocation
     */
    @JsonProperty("physicalLocation")
    public void setPhysicalLocation(String physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    /**
     * @return The secure
     */
    @JsonProperty("secure")
    public boolean isSecure() {
        return secure;
    }

    /**
     * @param secure The secure
     */
    @JsonProperty("secure")
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * @return The userName
     */
    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName The userName
     */
    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return The canRead
     */
    @JsonProperty("canRead")
    public boolean isCanRead() {
        return canRead;
    }

    /**
     * @param canRead The canRead
     */
    @JsonProperty("canRead")
    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    /**
     * @return The canWrite
     */
    @JsonProperty("canWrite")
    public boolean isCanWrite() {
        return canWrite;
    }

    /**
     * @param canWrite The canWrite
     */
    @JsonProperty("canWrite")
    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    /**
     * @return The canUpload
     */
    @JsonProperty("canUpload")
    public boolean isCanUpload() {
        return canUpload;
    }

    /**
     * @param canUpload The canUpload
     */
    @JsonProperty("canUpload")
    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    /**
     * @return The documentDtos
     */
    @JsonProperty("documentDtos")
    public List<DocumentDtosWrapper2> getDocumentDtos() {
        return documentDtos;
    }

    /**
     * @param documentDtos The documentDtos
     */
    @JsonProperty("documentDtos")
    public void setDocumentDtos(List<DocumentDtosWrapper2> documentDtos) {
        this.documentDtos = documentDtos;
    }

    /**
     * @return The commonRoomId
     */
    @JsonProperty("commonRoomId")
    public long getCommonRoomId() {
        return commonRoomId;
    }

    /**
     * @param commonRoomId The commonRoomId
     */
    @JsonProperty("commonRoomId")
    public void setCommonRoomId(long commonRoomId) {
        this.commonRoomId = commonRoomId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * @return The editable
     */
    @JsonProperty("editable")
    public boolean isEditable() {
        return editable;
    }

    /**
     * @param editable The editable
     */
    @JsonProperty("editable")
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @return The previewEnabled
     */
    @JsonProperty("previewEnabled")
    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    /**
     * @param previewEnabled The previewEnabled
     */
    @JsonProperty("previewEnabled")
    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    /**
     * @return The selected
     */
    @JsonProperty("selected")
    public boolean isSelected() {
        return selected;
    }

    /**
     * @param selected The selected
     */
    @JsonProperty("selected")
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return The uncategorizedFile
     */
    @JsonProperty("uncategorizedFile")
    public boolean isUncategorizedFile() {
        return uncategorizedFile;
    }

    /**
     * @param uncategorizedFile The uncategorizedFile
     */
    @JsonProperty("uncategorizedFile")
    public void setUncategorizedFile(boolean uncategorizedFile) {
        this.uncategorizedFile = uncategorizedFile;
    }

    /**
     * @return The userEditable
     */
    @JsonProperty("userEditable")
    public boolean isUserEditable() {
        return userEditable;
    }

    /**
     * @param userEditable The userEditable
     */
    @JsonProperty("userEditable")
    public void setUserEditable(boolean userEditable) {
        this.userEditable = userEditable;
    }

    // Interface Based Methods
    @Override
    @JsonIgnore
    public String getNotNullName() {
        // Returns name as stored, which may be null; writeToParcel passes it to writeString, which
        // accepts null, and readString then gives null back.
        return getName();
    }

    // Carries the Jackson 1 ignore annotation next to the Jackson 2 one, so neither library treats
    // it as a property.
    @Override
    @JsonIgnore
    @org.codehaus.jackson.annotate.JsonIgnore
    public long getValidObjectId() {
        // Unboxes id and widens the int to long, so id 42 gives 42L, and a null id throws
        // NullPointerException.
        return getId();
    }

    // Two containers are equal when their ids match, whatever their other fields. hashCode is
    // derived from the id as well, so equal instances land in the same hash bucket.
    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        // instanceof is false for null and for any other type, so those return false without
        // touching the id.
        if (!(obj instanceof ContainerDto_)) {
            return false;
        }

        // Example: instances with id 7 named A and B compare equal; both ids go through
        // getValidObjectId, so a null id on either side throws.
        return ((ContainerDto_) obj).getValidObjectId() == this.getValidObjectId();
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // Integer.hashCode returns the value itself, so id 42 hashes to 42, and a null id hashes
        // to 0 instead of throwing.
        return id == null ? 0 : id.hashCode();
    }

    // Parcelable Implementation

    @Override
    @JsonIgnore
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; only ints, strings, a long and bytes are
        // written.
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // getId is unboxed here, so a container with a null id cannot be parcelled.
        dest.writeInt(getId());
        dest.writeString(getNotNullName());
        dest.writeString(getSecurityLevel());
        // Each boolean goes out as one byte, 1 for true and 0 for false, which the reader turns
        // back with == 1.
        dest.writeByte((byte) (isNomineeContainer() ? 1 : 0));
        dest.writeByte((byte) (isDefaultFolder() ? 1 : 0));
        dest.writeByte((byte) (isSubAccountContainer() ? 1 : 0));
        dest.writeString(getDescription());
        dest.writeString(getContainerType());
        dest.writeString(getPhysicalLocation());
        dest.writeString(getUserName());
        dest.writeString(getActionType());
        dest.writeString(getContainerColor());
        dest.writeLong(getCommonRoomId());
        // Nine flag bytes, canRead through userEditable, end the record; the constructor reads
        // them in this same sequence right after the long.
        dest.writeByte((byte) (isCanRead() ? 1 : 0));
        dest.writeByte((byte) (isCanWrite() ? 1 : 0));
        dest.writeByte((byte) (isCanUpload() ? 1 : 0));
        dest.writeByte((byte) (isSecure() ? 1 : 0));
        dest.writeByte((byte) (isEditable() ? 1 : 0));
        dest.writeByte((byte) (isPreviewEnabled() ? 1 : 0));
        dest.writeByte((byte) (isSelected() ? 1 : 0));
        dest.writeByte((byte) (isUncategorizedFile() ? 1 : 0));
        dest.writeByte((byte) (isUserEditable() ? 1 : 0));
    }
}
