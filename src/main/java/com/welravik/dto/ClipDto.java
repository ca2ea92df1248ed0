/*
 * Describes one clip: its name, id, owner, permission flags and counters. It serves both as a
 * MixedDto entry and as a Parcelable. getNotNullName and getValidObjectId return the name and id
 * unchanged, and equals compares only the id returned by getValidObjectId. The parcel carries the
 * user name, name, id and the four flags, but not noteCount, commonRoomId or actionType, so after
 * a round trip these read as 0, null and null.
 */
package com.welravik.dto;

import com.lansatra.touchdox.dto.MixedDto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ClipDto implements MixedDto, Parcelable {

	
	private boolean canCopy;
	private boolean canView;
	private boolean defaultClip;
	private boolean claimClip;
	public boolean isClaimClip() {
		return claimClip;
	}

	public void setClaimClip(boolean claimClip) {
		this.claimClip = claimClip;
	}

	public boolean isCanView() {
		return canView;
	}

	public void setCanView(boolean canView) {
		this.canView = canView;
	}

	public boolean isCanCopy() {
		return canCopy;
	}

	public void setCanCopy(boolean canCopy) {
		this.canCopy = canCopy;
	}

	public boolean isDefaultClip() {
		return defaultClip;
	}

	public void setDefaultClip(boolean defaultClip) {
		this.defaultClip = defaultClip;
	}

	public ClipDto() {
	}

	/**
	 * The string argument is ignored, and every field keeps its default value.
	 */
	public ClipDto(String in) {

	}

	private Date dateModified;

	public long getNoteCount() {
		return noteCount;
	}

	public void setNoteCount(long noteCount) {
		this.noteCount = noteCount;
	}

	private long noteCount;
	/**
	 * A boxed Long, so unlike id it can hold null; it starts as null.
	 */
	private Long commonRoomId;
	public Long getCommonRoomId() {
		return commonRoomId;
	}

	public void setCommonRoomId(Long commonRoomId) {
		this.commonRoomId = commonRoomId;
	}

	public void setActionType(String actionType) {
		this.actionType=actionType;
	}
	public String getActionType() {
		return this.actionType;
	}

	private String actionType;
	@Override
	public String getNotNullName() {
		return getName();
	}

	@Override
	public long getValidObjectId() {
		return getId();
	}
	private String name;
	private long id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getDateModified() {
		return dateModified;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUserName());
		dest.writeString(getName());
		dest.writeLong(getId());
		// Each flag is written as one byte, 1 or 0, in the same order that the Parcel constructor
		// reads them back with == 1.
		dest.writeByte((byte) (isCanCopy() ? 1 : 0));
		dest.writeByte((byte) (isCanView() ? 1 : 0));
		dest.writeByte((byte) (isClaimClip() ? 1 : 0));
		dest.writeByte((byte) (isDefaultClip() ? 1 : 0));
		// The date is written as a string, or null when absent, and the Parcel constructor skips
		// it without parsing, so dateModified is null after a round trip.
		if(getDateModified()!=null)
		dest.writeString(getDateModified().toString());
		else
		dest.writeString(null);
	}
	
	@Override
	public boolean equals(Object o) {
		// Two clips with the same id are equal even if their names or flags differ; any object
		// that is not a ClipDto, including null, is unequal.
		return (o instanceof ClipDto) && (((ClipDto) o).getValidObjectId()==this.getValidObjectId());
	}
	/**
	 * Must read in the same order as writeToParcel: two strings, the long id, four flag bytes, and
	 * then the date string, which is read only to move past it.
	 */
	public ClipDto(Parcel in) {
		this.setUserName(in.readString());
		this.setName(in.readString());
		this.setId(in.readLong());
		this.setCanCopy(in.readByte() == 1);
		this.setCanView(in.readByte() == 1);
		this.setClaimClip(in.readByte() == 1);
		this.setDefaultClip(in.readByte() == 1);
		in.readString();
	}
	
	public static final Parcelable.Creator<ClipDto> CREATOR = new Parcelable.Creator<ClipDto>() {

		public ClipDto createFromParcel(Parcel source) {
			// we have to read our fields in the same order as we wrote them out!
			return new ClipDto(source);
		}

		public ClipDto[] newArray(int size) {
			return new ClipDto[size];
		}

	};
}
