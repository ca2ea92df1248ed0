/*
 * Holds one alarm's ten fields, which Jackson reads from or writes to JSON and which move between
 * Android components as a Parcelable. Jackson fills the private fields through their annotations,
 * since there are no setters, and the getters expose them read-only. The Parcel constructor and
 * writeToParcel must handle the fields in the same order and with the same types, long first and
 * int last; otherwise every later field is read from the wrong position. The copy constructor
 * duplicates each field, and the Strings it shares are immutable.
 */
package com.lansatra.touchdox.dto;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A repeating alarm of the user; it is handed to the edit screen in a Bundle.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlarmDto_ implements Parcelable {

	@JsonProperty("alertId")
	private long alertId;
	@JsonProperty("alertName")
	private String alertName;
	@JsonProperty("alertDescription")
	private String alertDescription;
	@JsonProperty("alertBy")
	private String alertBy;
	@JsonProperty("alertTime")
	private String alertTime;
	@JsonProperty("startTime")
	private String startTime;
	@JsonProperty("endTime")
	private String endTime;
	@JsonProperty("frequencyType")
	private String frequencyType;
	@JsonProperty("remindMeOn")
	private String remindMeOn;
	/**
	 * This is an int here, while CreateDailyAlertCommand sends repeatInterval as a long.
	 */
	@JsonProperty("repeatInterval")
	private int repeatInterval;

	/**
	 * The Android framework looks up this public static field by the name CREATOR to rebuild an
	 * object from a Parcel. newArray only allocates an array of the requested size with null
	 * entries.
	 */
	@JsonIgnore
	public static final Parcelable.Creator<AlarmDto_> CREATOR = new Parcelable.Creator<AlarmDto_>() {
		public AlarmDto_ createFromParcel(Parcel source) {
			return new AlarmDto_(source);
		}

		public AlarmDto_[] newArray(int size) {
			return new AlarmDto_[size];
		}
	};

	/**
	 * Jackson needs this no-arg constructor to create the object before it fills the fields from
	 * JSON.
	 */
	public AlarmDto_() {
	}

	/**
	 * Copies all ten fields one by one. A field added later must be added here too, or copies will
	 * silently lose it.
	 */
	public AlarmDto_(AlarmDto_ other) {
		alertId = other.alertId;
		alertName = other.alertName;
		alertDescription = other.alertDescription;
		alertBy = other.alertBy;
		alertTime = other.alertTime;
		startTime = other.startTime;
		endTime = other.endTime;
		frequencyType = other.frequencyType;
		remindMeOn = other.remindMeOn;
		repeatInterval = other.repeatInterval;
	}

	// Reads the fields in the order writeToParcel writes them.
	private AlarmDto_(Parcel in) {
		alertId = in.readLong();
		alertName = in.readString();
		alertDescription = in.readString();
		alertBy = in.readString();
		alertTime = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		frequencyType = in.readString();
		remindMeOn = in.readString();
		repeatInterval = in.readInt();
	}

	/**
	 * Adding a field means adding a write here and a matching read at the same position in the
	 * Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(alertId);
		dest.writeString(alertName);
		dest.writeString(alertDescription);
		dest.writeString(alertBy);
		dest.writeString(alertTime);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(frequencyType);
		dest.writeString(remindMeOn);
		dest.writeInt(repeatInterval);
	}

	/**
	 * Zero means the parcel holds no file descriptors, which is true here because only a long,
	 * strings and an int are written.
	 */
	@Override
	@JsonIgnore
	public int describeContents() {
		return 0;
	}

	public long getAlertId() {
		return alertId;
	}

	public String getAlertName() {
		return alertName;
	}

	public String getAlertDescription() {
		return alertDescription;
	}

	public String getAlertBy() {
		return alertBy;
	}

	public String getAlertTime() {
		return alertTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFrequencyType() {
		return frequencyType;
	}

	public String getRemindMeOn() {
		return remindMeOn;
	}

	public int getRepeatInterval() {
		return repeatInterval;
	}
}
