/*
 * Container record that travels two ways: as JSON through Jackson 1.x annotations, and between
 * Android components as a Parcelable. JSON output follows the listed property order and, under
 * NON_DEFAULT, omits any value equal to what the no-argument constructor sets. So canRead,
 * canWrite and canUpload appear only when false, the other flags only when true, and commonRoomId
 * only when non-zero. Parcelling runs through writeToParcel and the Parcel constructor, which must
 * agree field for field. Equality and hashing rest on id alone.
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
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonPropertyOrder({ "id", "name", "description", "defaultFolder", "securityLevel", "containerType",
        "physicalLocation", "secure", "userName", "canRead", "canWrite", "canUpload", "documentDtos", "editable",
        "previewEnabled", "selected", "uncategorizedFile", "userEditable", "actionType", "commonRoomId" })
public class ContainerDto_ implements MixedDto, Parcelable {

	// Android locates this public static field by name when rebuilding instances from a Parcel.
	@JsonIgnore
	public static final Creator<ContainerDto_> CREATOR = new Creator<ContainerDto_>() {
		// Used when a Parcel reads an array of containers; every slot starts null.
		@Override
		public ContainerDto_[] newArray(int size) {
			return new ContainerDto_[size];
		}

		@Override
		public ContainerDto_ createFromParcel(Parcel source) {
			// Restores the fields writeToParcel wrote; the document list is not parcelled and
			// comes back empty.
			return new ContainerDto_(source);
		}
	};

	// Boxed, so JSON may leave it absent and NON_DEFAULT then omits it. It must be non-null before
	// writeToParcel, getValidObjectId or equals run, since each unboxes it and a null throws
	// NullPointerException.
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
	// Starts empty, and because that matches the no-argument default, NON_DEFAULT omits the key
	// until at least one document is added.
	@JsonProperty("documentDtos")
	private List<DocumentDtosWrapper2> documentDtos = new ArrayList<DocumentDtosWrapper2>();
	@JsonProperty("actionType")
	private String actionType;
	@JsonProperty("editable")
	private boolean editable;
	// Primitive, so a JSON object without this key leaves 0, and a value of 0 is omitted again on
	// output.
	@JsonProperty("commonRoomId")
	private long commonRoomId;
	// Collects JSON keys that no annotated property matches. It is neither parcelled nor part of
	// equals or hashCode.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("previewEnabled")
	private boolean previewEnabled;
	@JsonProperty("selected")
	private boolean selected;
	@JsonProperty("uncategorizedFile")
	private boolean uncategorizedFile;
	@JsonProperty("userEditable")
	private boolean userEditable;

	// These values set the baseline that both deserialization and NON_DEFAULT use. The three
	// permission flags start true and the rest false, so JSON lacking canWrite yields canWrite
	// true, and a container with canWrite true writes no canWrite key.
	public ContainerDto_() {
		this.setCanRead(true);
		this.setCanWrite(true);
		this.setCanUpload(true);
		this.setPreviewEnabled(false);
		this.setSecure(false);
		this.setSelected(false);
		this.setUncategorizedFile(false);
		this.setUserEditable(false);
	}

	// Reads in the same order writeToParcel writes: the id int first, then the name string, the
	// other strings, the room id and the flags. Changing either side alone misreads the parcel.
	public ContainerDto_(Parcel parcel) {
		// readInt returns a primitive int, which is boxed into the Integer id, so a rebuilt
		// container never has a null id.
		this.setId(parcel.readInt());
		this.setName(parcel.readString());
		this.setDescription(parcel.readString());
		this.setSecurityLevel(parcel.readString());
		this.setContainerType(parcel.readString());
		this.setPhysicalLocation(parcel.readString());
		this.setUserName(parcel.readString());
		this.setActionType(parcel.readString());
		// The single long sits between the seven strings and the ten flag bytes, matching its
		// position on the write side.
		this.setCommonRoomId(parcel.readLong());
		// Each flag is one byte: 1 reads as true, and any other value reads as false.
		this.setDefaultFolder(parcel.readByte() == 1);
		this.setSecure(parcel.readByte() == 1);
		this.setCanRead(parcel.readByte() == 1);
		this.setCanWrite(parcel.readByte() == 1);
		this.setCanUpload(parcel.readByte() == 1);
		this.setEditable(parcel.readByte() == 1);
		this.setPreviewEnabled(parcel.readByte() == 1);
		this.setSelected(parcel.readByte() == 1);
		this.setUncategorizedFile(parcel.readByte() == 1);
		this.setUserEditable(parcel.readByte() == 1);
	}

	/**
	 * 
	 * @return The actionType
	 */
	@JsonProperty("actionType")
	public String getActionType() {
		return actionType;
	}

	/**
	 * 
	 * @param actionType
	 *            The actionType
	 */
	@JsonProperty("actionType")
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
	 * 
	 * @return The id
	 */
	@JsonProperty("id")
	public Integer getId() {
		return id;
	}

	/**
	 * 
	 * @param id
	 *            The id
	 */
	@JsonProperty("id")
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 
	 * @return The name
	 */
	@JsonProperty("name")
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name
	 *            The name
	 */
	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return The description
	 */
	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	/**
	 * 
	 * @param description
	 *            The description
	 */
	@JsonProperty("description")
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 
	 * @return The defaultFolder
	 */
	@JsonProperty("defaultFolder")
	public boolean isDefaultFolder() {
		return defaultFolder;
	}

	/**
	 * 
	 * @param defaultFolder
	 *            The defaultFolder
	 */
	@JsonProperty("defaultFolder")
	public void setDefaultFolder(boolean defaultFolder) {
		this.defaultFolder = defaultFolder;
	}

	/**
	 * 
	 * @return The securityLevel
	 */
	@JsonProperty("securityLevel")
	public String getSecurityLevel() {
		return securityLevel;
	}

	/**
	 * 
	 * @param securityLevel
	 *            The securityLevel
	 */
	@JsonProperty("securityLevel")
	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	/**
	 * 
	 * @return The containerType
	 */
	@JsonProperty("containerType")
	public String getContainerType() {
		return containerType;
	}

	/**
	 * 
	 * @param containerType
	 *            The containerType
	 */
	@JsonProperty("containerType")
	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	/**
	 * 
	 * @return The physicalLocation
	 */
	@JsonProperty("physicalLocation")
	public String getPhysicalLocation() {
		return physicalLocation;
	}

	/**
	 * 
	 * @param physicalLocation
	 *            The physicalLocation
	 */
	@JsonProperty("physicalLocation")
	public void setPhysicalLocation(String physicalLocation) {
		this.physicalLocation = physicalLocation;
	}

	/**
	 * 
	 * @return The secure
	 */
	@JsonProperty("secure")
	public boolean isSecure() {
		return secure;
	}

	/**
	 * 
	 * @param secure
	 *            The secure
	 */
	@JsonProperty("secure")
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * 
	 * @return The userName
	 */
	@JsonProperty("userName")
	public String getUserName() {
		return userName;
	}

	/**
	 * 
	 * @param userName
	 *            The userName
	 */
	@JsonProperty("userName")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 
	 * @return The canRead
	 */
	@JsonProperty("canRead")
	public boolean isCanRead() {
		return canRead;
	}

	/**
	 * 
	 * @param canRead
	 *            The canRead
	 */
	@JsonProperty("canRead")
	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	/**
	 * 
	 * @return The canWrite
	 */
	@JsonProperty("canWrite")
	public boolean isCanWrite() {
		return canWrite;
	}

	/**
	 * 
	 * @param canWrite
	 *            The canWrite
	 */
	@JsonProperty("canWrite")
	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}

	/**
	 * 
	 * @return The canUpload
	 */
	@JsonProperty("canUpload")
	public boolean isCanUpload() {
		return canUpload;
	}

	/**
	 * 
	 * @param canUpload
	 *            The canUpload
	 */
	@JsonProperty("canUpload")
	public void setCanUpload(boolean canUpload) {
		this.canUpload = canUpload;
	}

	/**
	 * 
	 * @return The documentDtos
	 */
	@JsonProperty("documentDtos")
	public List<DocumentDtosWrapper2> getDocumentDtos() {
		return documentDtos;
	}

	/**
	 * 
	 * @param documentDtos
	 *            The documentDtos
	 */
	@JsonProperty("documentDtos")
	public void setDocumentDtos(List<DocumentDtosWrapper2> documentDtos) {
		this.documentDtos = documentDtos;
	}

	/**
	 * 
	 * @return The commonRoomId
	 */
	@JsonProperty("commonRoomId")
	public long getCommonRoomId() {
		return commonRoomId;
	}

	/**
	 * 
	 * @param commonRoomId
	 *            The commonRoomId
	 */
	@JsonProperty("commonRoomId")
	public void setCommonRoomId(long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	// Returns the live map; entries placed here are written as top-level JSON keys alongside the
	// declared properties.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		// A later value for the same unknown key overwrites the earlier one.
		this.additionalProperties.put(name, value);
	}

	/**
	 * 
	 * @return The editable
	 */
	@JsonProperty("editable")
	public boolean isEditable() {
		return editable;
	}

	/**
	 * 
	 * @param editable
	 *            The editable
	 */
	@JsonProperty("editable")
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * @return the previewEnabled
	 */
	@JsonProperty("previewEnabled")
	public boolean isPreviewEnabled() {
		return previewEnabled;
	}

	/**
	 * @param previewEnabled
	 *            the previewEnabled to set
	 */
	@JsonProperty("previewEnabled")
	public void setPreviewEnabled(boolean previewEnabled) {
		this.previewEnabled = previewEnabled;
	}

	/**
	 * @return the selected
	 */
	@JsonProperty("selected")
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	@JsonProperty("selected")
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the uncategorizedFile
	 */
	@JsonProperty("uncategorizedFile")
	public boolean isUncategorizedFile() {
		return uncategorizedFile;
	}

	/**
	 * @param uncategorizedFile
	 *            the uncategorizedFile to set
	 */
	@JsonProperty("uncategorizedFile")
	public void setUncategorizedFile(boolean uncategorizedFile) {
		this.uncategorizedFile = uncategorizedFile;
	}

	/**
	 * @return the userEditable
	 */
	@JsonProperty("userEditable")
	public boolean isUserEditable() {
		return userEditable;
	}

	/**
	 * @param userEditable
	 *            the userEditable to set
	 */
	@JsonProperty("userEditable")
	public void setUserEditable(boolean userEditable) {
		this.userEditable = userEditable;
	}

	@JsonIgnore
	@Override
	public String getNotNullName() {
		// Returns name as stored, so a null name comes back as null.
		return this.getName();
	}

	@JsonIgnore
	@Override
	public long getValidObjectId() {
		// Unboxes the Integer id and widens it to long; for example, id 42 gives 42L.
		return this.getId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@JsonIgnore
	@Override
	public int describeContents() {
		// 0 tells Android the parcel carries no file descriptors or other special objects.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@JsonIgnore
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one int, seven strings, one long, then ten flag bytes, and the flags argument is
		// not consulted. Because unboxing needs a non-null id, a container built from JSON without
		// an id cannot be parcelled.
		dest.writeInt(this.getId());
		// A null name is written as a null string and read back as null by readString.
		dest.writeString(this.getNotNullName());
		dest.writeString(this.getDescription());
		dest.writeString(this.getSecurityLevel());
		dest.writeString(this.getContainerType());
		dest.writeString(this.getPhysicalLocation());
		dest.writeString(this.getUserName());
		dest.writeString(this.getActionType());
		dest.writeLong(this.getCommonRoomId());
		// Each boolean becomes one byte, 1 for true and 0 for false. For example, a secure
		// container writes 1 at the second flag position, which the Parcel constructor reads back
		// into setSecure.
		dest.writeByte((byte) (this.isDefaultFolder() ? 1 : 0));
		dest.writeByte((byte) (this.isSecure() ? 1 : 0));
		dest.writeByte((byte) (this.isCanRead() ? 1 : 0));
		dest.writeByte((byte) (this.isCanWrite() ? 1 : 0));
		dest.writeByte((byte) (this.isCanUpload() ? 1 : 0));
		dest.writeByte((byte) (this.isEditable() ? 1 : 0));
		dest.writeByte((byte) (this.isPreviewEnabled() ? 1 : 0));
		dest.writeByte((byte) (this.isSelected() ? 1 : 0));
		dest.writeByte((byte) (this.isUncategorizedFile() ? 1 : 0));
		dest.writeByte((byte) (this.isUserEditable() ? 1 : 0));
	}

	/**
	 * Two containers are equal when their ids match.
	 */
	@JsonIgnore
	@Override
	public boolean equals(Object o) {
		// instanceof returns false for null, so equals(null) is false. Comparison goes through
		// getValidObjectId, so two containers with id 7 are equal even if every other field
		// differs, and the ids of both sides must be non-null.
		return (o instanceof ContainerDto_)
				&& ((ContainerDto_) o).getValidObjectId() == this.getValidObjectId();
	}

	/**
	 * Consistent with equals: derived from the id only.
	 */
	@JsonIgnore
	@Override
	public int hashCode() {
		// Integer.hashCode is the value itself, so id 7 hashes to 7 and a null id to 0. This keeps
		// containers with equal ids in the same hash bucket.
		return this.getId() == null ? 0 : this.getId().hashCode();
	}

}
