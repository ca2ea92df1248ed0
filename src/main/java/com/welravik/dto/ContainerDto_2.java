/*
 * Models one container with its name, security and permission flags, owner and counts, through
 * bean accessors and MixedDto's name and id hooks. Identity rests on the Integer id alone: equals,
 * hashCode, getValidObjectId and writeToParcel all read it. The Android Parcel path is symmetric.
 * writeToParcel emits fields in a fixed order, and CREATOR hands the Parcel to the Parcel
 * constructor, which reads them back in that same order.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.MixedDto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Container record that also goes into a Parcel; every field but the document list makes the
 * round trip, and the document list comes back null after unparceling.
 */
public class ContainerDto_2 implements MixedDto,Parcelable {

	private String name;
	private String description;
	/**
	 * Boxed, so it is null until set. The no-arg constructor leaves it null, while the Parcel
	 * constructor always fills it from an int.
	 */
	private Integer id;
	private boolean defaultFolder;
	private String securityLevel;
	private String containerType;
	private String physicalLocation;
	private boolean secure;

	private boolean canRead;
	private boolean canWrite;
	private boolean canUpload;
	private boolean previewEnabled;

	/**
	 * Primitive, so it reads 0 until set; unlike the boxed id it can never be null.
	 */
	private long commonRoomId;
	private boolean editable;
	private boolean selected;
	private boolean uncategorizedFile;
	/**
	 * The setter stores the caller's list reference itself, so later edits to that list show here.
	 */
	private List<DocumentDtosWrapper_2> documentDtos;
	private String userName;
	private String containerColor;

	private String actionType;
	private long documentCount;
	private boolean userEditable;
	/**
	 * Starts with read, write and upload allowed and every other flag false. The remaining
	 * booleans already default to false, so only the first three calls change anything. The
	 * String, Integer and list fields stay null.
	 */
	public ContainerDto_2() {
		setCanRead(true);
		setCanWrite(true);
		setCanUpload(true);
		setPreviewEnabled(false);
		setSecure(false);
		setSelected(false);
		setUncategorizedFile(false);
		setUserEditable(false);

	}
	
	public long getDocumentCount() {
		return documentCount;
	}
	
	public void setDocumentCount(long documentCount) {
		this.documentCount = documentCount;
	}

	public String getContainerColor() {
		return containerColor;
	}

	public void setContainerColor(String containerColor) {
		this.containerColor = containerColor;
	}
	

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isDefaultFolder() {
		return defaultFolder;
	}

	public void setDefaultFolder(boolean defaultFolder) {
		this.defaultFolder = defaultFolder;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public String getPhysicalLocation() {
		return physicalLocation;
	}

	public void setPhysicalLocation(String physicalLocation) {
		this.physicalLocation = physicalLocation;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isCanRead() {
		return canRead;
	}

	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	public boolean isCanWrite() {
		return canWrite;
	}

	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}

	public boolean isCanUpload() {
		return canUpload;
	}

	public void setCanUpload(boolean canUpload) {
		this.canUpload = canUpload;
	}

	public List<DocumentDtosWrapper_2> getDocumentDtos() {
		return documentDtos;
	}

	public void setDocumentDtos(List<DocumentDtosWrapper_2> documentDtos) {
		this.documentDtos = documentDtos;
	}

	public long getCommonRoomId() {
		return commonRoomId;
	}

	public void setCommonRoomId(long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isPreviewEnabled() {
		return previewEnabled;
	}

	public void setPreviewEnabled(boolean previewEnabled) {
		this.previewEnabled = previewEnabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isUncategorizedFile() {
		return uncategorizedFile;
	}

	public void setUncategorizedFile(boolean uncategorizedFile) {
		this.uncategorizedFile = uncategorizedFile;
	}

	public boolean isUserEditable() {
		return userEditable;
	}

	public void setUserEditable(boolean userEditable) {
		this.userEditable = userEditable;
	}

    /**
     * Returns the name exactly as stored, with no fallback, so it is null when no name was set.
     * writeToParcel sends this value in the name slot.
     */
    @Override
    public String getNotNullName() {
        return getName();
    }

    /**
     * Unboxes id and widens it, so id 42 yields 42L. A null id throws NullPointerException here.
     */
    @Override
    public long getValidObjectId() {
        return (long) getId().intValue();
    }

	/**
	 * The same instance is always equal. Otherwise both objects must be ContainerDto_2 and share a
	 * non-null id, so two containers whose ids are both null are unequal unless they are one
	 * object. Names and flags never count.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return obj instanceof ContainerDto_2 && getId() != null && getId().equals(((ContainerDto_2) obj).getId());
	}

	/**
	 * Hashes only the id, or 0 when it is null. This matches equals: objects it calls equal share
	 * an id and so share a hash.
	 */
	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Unboxes id, so parceling a container without an id throws; the reader must read the same
		// fields in the same order: int, strings, longs, then one byte per flag.
		dest.writeInt(getId());
		dest.writeString(getNotNullName());
		dest.writeString(getDescription());
		dest.writeString(getSecurityLevel());
		dest.writeString(getContainerType());
		dest.writeString(getPhysicalLocation());
		dest.writeString(getUserName());
		dest.writeString(getContainerColor());
		dest.writeString(getActionType());
		dest.writeLong(getCommonRoomId());
		dest.writeLong(getDocumentCount());
		dest.writeByte((byte) (isDefaultFolder() ? 1 : 0));
		dest.writeByte((byte) (isSecure() ? 1 : 0));
		dest.writeByte((byte) (isCanRead() ? 1 : 0));
		dest.writeByte((byte) (isCanWrite() ? 1 : 0));
		dest.writeByte((byte) (isCanUpload() ? 1 : 0));
		dest.writeByte((byte) (isPreviewEnabled() ? 1 : 0));
		dest.writeByte((byte) (isEditable() ? 1 : 0));
		dest.writeByte((byte) (isSelected() ? 1 : 0));
		dest.writeByte((byte) (isUncategorizedFile() ? 1 : 0));
		dest.writeByte((byte) (isUserEditable() ? 1 : 0));
	}

	/**
	 * Android looks up this public static CREATOR to rebuild instances. createFromParcel delegates
	 * to the Parcel constructor, and newArray only allocates an array of nulls of the given size.
	 */
	public static final Creator<ContainerDto_2> CREATOR = new Creator<ContainerDto_2>() {
		@Override
		public ContainerDto_2[] newArray(int size) {
			return new ContainerDto_2[size];
		}

		@Override
		public ContainerDto_2 createFromParcel(Parcel in) {
			return new ContainerDto_2(in);
		}
	};

	/**
	 * Reads back what writeToParcel wrote, in the same order; the permission flags come back as
	 * they were written, not from the no-arg constructor's defaults.
	 */
	public ContainerDto_2(Parcel in) {
		// readInt autoboxes, so an unparceled container always has a non-null id, and equals and
		// getValidObjectId work on it.
		setId(in.readInt());
		setName(in.readString());
		setDescription(in.readString());
		setSecurityLevel(in.readString());
		setContainerType(in.readString());
		setPhysicalLocation(in.readString());
		setUserName(in.readString());
		setContainerColor(in.readString());
		setActionType(in.readString());
		setCommonRoomId(in.readLong());
		setDocumentCount(in.readLong());
		// Only a byte of exactly 1 gives true; writeToParcel writes only 0 or 1.
		setDefaultFolder(in.readByte() == 1);
		setSecure(in.readByte() == 1);
		setCanRead(in.readByte() == 1);
		setCanWrite(in.readByte() == 1);
		setCanUpload(in.readByte() == 1);
		setPreviewEnabled(in.readByte() == 1);
		setEditable(in.readByte() == 1);
		setSelected(in.readByte() == 1);
		setUncategorizedFile(in.readByte() == 1);
		setUserEditable(in.readByte() == 1);
	}
}
