/*
 * Holds one alert as a Jackson-mapped bean that can also be passed between Android components as a
 * Parcelable and sorted by its actual date. Jackson reads and writes the named fields through the
 * annotated getters and setters, and any JSON key with no matching property goes into
 * additionalProperties through the any-setter and is written back out by the any-getter. The
 * Parcel constructor and writeToParcel must stay in the same field order, because the parcel
 * stores values without names. Each compareTo call builds a new formatter and parses both dates,
 * so sorting a list parses each date many times.
 */
package com.welravik.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixes the JSON output order of the listed names; archived, isDelegated and associateObj are not
 * listed, so Jackson writes them after these. NON_NULL drops null strings and lists, but the long
 * and boolean fields are primitives and are always written.
 */
@JsonPropertyOrder({ "alertId", "frequencyType", "alertType", "documentId", "alertDescription", "actualDate", "reminderDate", "sendEmail", "userName", "status", "actionType", "timeZone", "delegateUser" })
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlertDto_ implements Parcelable, Comparable<AlertDto_> {

	@JsonProperty("alertId")
	private long alertId;
	
	@JsonProperty("frequencyType")
	private String frequencyType;
	@JsonProperty("alertType")
	private String alertType;
	@JsonProperty("documentId")
	private long documentId;
	@JsonProperty("alertDescription")
	private String alertDescription;
	@JsonProperty("actualDate")
	private String actualDate;
	@JsonProperty("reminderDate")
	private String reminderDate;
	@JsonProperty("sendEmail")
	private boolean sendEmail;
	@JsonProperty("userName")
	private String userName;
	@JsonProperty("status")
	private String status;
	@JsonProperty("actionType")
	public String actionType;
	@JsonProperty("archived")
	private boolean archived;
	@JsonProperty("delegateUser")
	private List<DelegateUserDto> delegateUser = new ArrayList<DelegateUserDto>();
	@JsonProperty("isDelegated")
	private boolean isDelegated;
	@JsonProperty("timeZone")
	public String timeZone;
	// Typed as ArrayList rather than List, so setAssociateObj accepts only an ArrayList; like
	// delegateUser it starts empty.
	@JsonProperty("associateObj")
	private ArrayList<ReminderAssociateObj> associateObj = new ArrayList<ReminderAssociateObj>();
	
	public AlertDto_() {
	}

	@JsonProperty("associateObj")
	public ArrayList<ReminderAssociateObj> getAssociateObj() {
		return associateObj;
	}

	@JsonProperty("associateObj")
	public void setAssociateObj(ArrayList<ReminderAssociateObj> associateObj) {
		this.associateObj = associateObj;
	}

	// The explicit name keeps the JSON key as isDelegated; without it Jackson would derive the key
	// delegated from this getter's name.
	@JsonProperty("isDelegated")
	public boolean isDelegated() {
		return isDelegated;
	}

	@JsonProperty("isDelegated")
	public void setDelegated(boolean isDelegated) {
		this.isDelegated = isDelegated;
	}

	@JsonProperty("delegateUser")
	public List<DelegateUserDto> getDelegateUser() {
		return delegateUser;
	}

	@JsonProperty("delegateUser")
	public void setDelegateUser(List<DelegateUserDto> delegateUser) {
		this.delegateUser = delegateUser;
	}

	@JsonProperty("archived")
	public boolean isArchived() {
		return archived;
	}

	@JsonProperty("archived")
	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	@JsonProperty("actionType")
	public String getActionType() {
		return actionType;
	}

	@JsonProperty("actionType")
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	@JsonProperty("alertId")
	public long getAlertId() {
		return alertId;
	}

	@JsonProperty("alertId")
	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	@JsonProperty("frequencyType")
	public String getFrequencyType() {
		return frequencyType;
	}

	@JsonProperty("frequencyType")
	public void setFrequencyType(String frequencyType) {
		this.frequencyType = frequencyType;
	}

	@JsonProperty("alertType")
	public String getAlertType() {
		return alertType;
	}

	@JsonProperty("alertType")
	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	@JsonProperty("documentId")
	public long getDocumentId() {
		return documentId;
	}

	@JsonProperty("documentId")
	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	@JsonProperty("alertDescription")
	public String getAlertDescription() {
		return alertDescription;
	}

	@JsonProperty("alertDescription")
	public void setAlertDescription(String alertDescription) {
		this.alertDescription = alertDescription;
	}

	@JsonProperty("actualDate")
	public String getActualDate() {
		return actualDate;
	}

	@JsonProperty("actualDate")
	public void setActualDate(String actualDate) {
		this.actualDate = actualDate;
	}

	@JsonProperty("reminderDate")
	public String getReminderDate() {
		return reminderDate;
	}

	@JsonProperty("reminderDate")
	public void setReminderDate(String reminderDate) {
		this.reminderDate = reminderDate;
	}

	@JsonProperty("sendEmail")
	public boolean isSendEmail() {
		return sendEmail;
	}

	@JsonProperty("sendEmail")
	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	@JsonProperty("userName")
	public String getUserName() {
		return userName;
	}

	@JsonProperty("userName")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	@JsonProperty("status")
	public void setStatus(String status) {
		this.status = status;
	}

	@JsonProperty("timeZone")
	public String getTimeZone() {
		return timeZone;
	}
	
	@JsonProperty("timeZone")
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	// Copy constructor; the delegate and associate lists are shared with the source, not copied,
	// and additional properties are not carried over.
	public AlertDto_(AlertDto_ in) {
		this.setAlertId(in.getAlertId());
		this.setFrequencyType(in.getFrequencyType());
		this.setAlertType(in.getAlertType());
		this.setDocumentId(in.getDocumentId());
		this.setAlertDescription(in.getAlertDescription());
		this.setActualDate(in.getActualDate());
		this.setReminderDate(in.getReminderDate());
		this.setSendEmail(in.isSendEmail());
		this.setUserName(in.getUserName());
		this.setStatus(in.getStatus());
		this.setTimeZone(in.getTimeZone());
		this.setArchived(in.isArchived());
		this.setDelegated(in.isDelegated());
		this.setDelegateUser(in.getDelegateUser());
		this.setAssociateObj(in.getAssociateObj());
		this.setActionType(in.getActionType());
	}
	
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	// Declared after its accessors, but field initialisers run before any constructor body, so the
	// map exists by the time the any-setter puts into it during deserialisation.
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	// Android's Parcelable machinery looks up this public static field by name to rebuild
	// AlertDto_ instances and arrays from a parcel.
	@JsonIgnore
	public static final Parcelable.Creator<AlertDto_> CREATOR = new Parcelable.Creator<AlertDto_>() {

		public AlertDto_ createFromParcel(Parcel source) {
			// we have to read our fields in the same order as we wrote them out!
			return new AlertDto_(source);
		}

		public AlertDto_[] newArray(int size) {
			return new AlertDto_[size];
		}

	};


	@Override
	@JsonIgnore
	public int describeContents() {
		// Zero tells Android that the parcel holds no file descriptors.
		return 0;
	}
	@JsonIgnore
	public AlertDto_(Parcel in) {
		// Reads in exactly the order writeToParcel writes: a long, two strings, a long, three
		// strings, three flag bytes, then four strings. A byte of 1 becomes true and any other
		// value becomes false.
		setAlertId(in.readLong());
		setFrequencyType(in.readString());
		setAlertType(in.readString());
		setDocumentId(in.readLong());
		setAlertDescription(in.readString());
		setActualDate(in.readString());
		setReminderDate(in.readString());
		setSendEmail(in.readByte() == 1);
		setArchived(in.readByte() == 1);
		setDelegated(in.readByte() == 1);
		// The parcel holds no delegate users, associate objects or additional
		// properties, so after a round trip they are null or empty.
		setUserName(in.readString());
		setStatus(in.readString());
		setTimeZone(in.readString());
		setActionType(in.readString());
	}
	@Override
	@JsonIgnore
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getAlertId());
		dest.writeString(getFrequencyType());
		dest.writeString(getAlertType());
		dest.writeLong(getDocumentId());
		dest.writeString(getAlertDescription());
		dest.writeString(getActualDate());
		dest.writeString(getReminderDate());
		// Booleans are written as single bytes, 1 for true and 0 for false, which the == 1 checks
		// in the Parcel constructor turn back into booleans.
		dest.writeByte((byte) (isSendEmail() ? 1 : 0));
		dest.writeByte((byte) (isArchived() ? 1 : 0));
		dest.writeByte((byte) (isDelegated() ? 1 : 0));
		dest.writeString(getUserName());
		dest.writeString(getStatus());
		dest.writeString(getTimeZone());
		dest.writeString(getActionType());
	}
	// Any exception from parse, including the one thrown for a null value, becomes null, so
	// compareTo can rank an unreadable date instead of failing.
	private static Date parseOrNull(SimpleDateFormat df, String value) {
		try {
			return df.parse(value);
		} catch (Exception e) {
			return null;
		}
	}
	// Orders alerts by actualDate, latest first; null dates sort after all others.
	@Override
	public int compareTo(AlertDto_ another) {
		// Example: if only another's date is null this returns -1, if both are null it returns 0,
		// and if only this date is null it returns 1. A null argument with a non-null own date
		// skips this branch, fails on another.actualDate inside the try, and ends as -1.
		if (another != null && another.actualDate == null
				|| this.actualDate == null)
			return this.actualDate == null ? (another != null && another.actualDate == null ? 0 : 1) : -1;
		// Unparsable dates sort after parsable ones and before null ones.
		int res = 1;
		try {
			// Text this pattern cannot parse becomes null through parseOrNull and is ranked by the
			// fallback arithmetic below.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date theirs = parseOrNull(df, another.actualDate);
			Date mine = parseOrNull(df, this.actualDate);
			// With both parsed, the result is theirs.compareTo(mine), which the return negates. If
			// this alert's date is one hour after the other's, theirs.compareTo(mine) is -1 and
			// the method returns 1, so this alert comes after the other in an ascending sort. If
			// only theirs fails to parse, res is 1 - 0 = 1 and the method returns -1.
			res = theirs != null && mine != null ? theirs.compareTo(mine)
					: (theirs == null ? 1 : 0) - (mine == null ? 1 : 0);
		} catch (Exception e) {
			// other failures keep the default result
		}
		return -res;
	}
}
