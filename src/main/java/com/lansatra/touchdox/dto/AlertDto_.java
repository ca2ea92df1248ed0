/*
 * Holds one alert record so it can move both as JSON, through Jackson 1.x annotations, and between
 * Android components as a Parcel. Jackson fills the fields through the annotated setters and reads
 * them back through the getters. JSON keys that match no named property go into
 * additionalProperties and are written back out beside the named ones. The Parcel constructor must
 * read values in exactly the order writeToParcel writes them, and CREATOR is what rebuilds an
 * instance from a Parcel. The copy constructor duplicates the named fields into a fresh object.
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
 * NON_NULL drops only null values, so unset String fields vanish from the JSON. The long and
 * boolean fields can never be null, so they are always written; for example, a fresh object still
 * emits "alertId":0 and "sendEmail":false.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "alertId",
    "frequencyType",
    "alertType",
    "documentId",
    "alertDescription",
    "actualDate",
    "reminderDate",
    "sendEmail",
    "userName",
    "status",
    "actionType",
    "timeZone"
})
public class AlertDto_ implements Parcelable {
	// Android looks up a public static field named CREATOR to rebuild parcelled objects.
	// JsonIgnore keeps this field out of the JSON.
	@JsonIgnore
    public static final Parcelable.Creator<AlertDto_> CREATOR = new Parcelable.Creator<AlertDto_>() {
		@Override
		public AlertDto_[] newArray(int size) {
			return new AlertDto_[size];
		}

		@Override
		public AlertDto_ createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads the values in writeToParcel's
			// order.
			return new AlertDto_(source);
		}
	};

	// A primitive long, so an alert that has never been set reads as 0 rather than being absent.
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
    // Defaults to false, and it travels through the Parcel as a single byte.
    @JsonProperty("sendEmail")
    private boolean sendEmail;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("status")
    private String status;
    // actionType is public and has its own accessors; the copy constructor and the parcel code
    // both carry it.
    @JsonProperty("actionType")
    public String actionType;
    @JsonProperty("timeZone")
    public String timeZone;
    // Has no JSON name of its own; the any-setter fills it and the any-getter flattens it back
    // into top-level keys. Neither the Parcel code nor the copy constructor carries it, so its
    // extra keys are lost when the object is parcelled or copied.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    
    
    @JsonProperty("actionType")
	public String getActionType() {
		return actionType;
	}

	@JsonProperty("actionType")
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
    
    /**
     * 
     * @return
     *     The alertId
     */
    @JsonProperty("alertId")
    public long getAlertId() {
        return alertId;
    }

    /**
     * 
     * @param alertId
     *     The alertId
     */
    @JsonProperty("alertId")
    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    /**
     * 
     * @return
     *     The frequencyType
     */
    @JsonProperty("frequencyType")
    public String getFrequencyType() {
        return frequencyType;
    }

    /**
     * 
     * @param frequencyType
     *     The frequencyType
     */
    @JsonProperty("frequencyType")
    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    /**
     * 
     * @return
     *     The alertType
     */
    @JsonProperty("alertType")
    public String getAlertType() {
        return alertType;
    }

    /**
     * 
     * @param alertType
     *     The alertType
     */
    @JsonProperty("alertType")
    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    /**
     * 
     * @return
     *     The documentId
     */
    @JsonProperty("documentId")
    public long getDocumentId() {
        return documentId;
    }

    /**
     * 
     * @param documentId
     *     The documentId
     */
    @JsonProperty("documentId")
    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    /**
     * 
     * @return
     *     The alertDescription
     */
    @JsonProperty("alertDescription")
    public String getAlertDescription() {
        return alertDescription;
    }

	/**
     * 
     * @param alertDescription
     *     The alertDescription
     */
    @JsonProperty("alertDescription")
    public void setAlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    /**
     * 
     * @return
     *     The actualDate
     */
    @JsonProperty("actualDate")
    public String getActualDate() {
        return actualDate;
    }

    /**
     * 
     * @param actualDate
     *     The actualDate
     */
    @JsonProperty("actualDate")
    public void setActualDate(String actualDate) {
        this.actualDate = actualDate;
    }

    /**
     * 
     * @return
     *     The reminderDate
     */
    @JsonProperty("reminderDate")
    public String getReminderDate() {
        return reminderDate;
    }

    /**
     * 
     * @param reminderDate
     *     The reminderDate
     */
    @JsonProperty("reminderDate")
    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    /**
     * 
     * @return
     *     The sendEmail
     */
    @JsonProperty("sendEmail")
    public boolean isSendEmail() {
        return sendEmail;
    }

    /**
     * 
     * @param sendEmail
     *     The sendEmail
     */
    @JsonProperty("sendEmail")
    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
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
     *     
     */
    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 
     * @return
     *     The status
     */
    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * 
     * @return
     *     The timeZone
     */
    @JsonProperty("timeZone")
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * 
     * @param timeZone
     *     The timeZone
     */
    @JsonProperty("timeZone")
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    // Returns the live map rather than a copy, so a caller who changes it changes what will be
    // serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unmatched JSON key. A repeated key replaces the earlier
    // value, because HashMap.put keeps only the last value.
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Copies each named field through the setters, but not additionalProperties, so
    // the copy starts with an empty extra property map; a null source throws NullPointerException.
    public AlertDto_(AlertDto_ alertDto_) {
        this.setAlertId(alertDto_.getAlertId());
        this.setFrequencyType(alertDto_.getFrequencyType());
        this.setAlertType(alertDto_.getAlertType());
        this.setDocumentId(alertDto_.getDocumentId());
        this.setAlertDescription(alertDto_.getAlertDescription());
        this.setActualDate(alertDto_.getActualDate());
        this.setReminderDate(alertDto_.getReminderDate());
        this.setSendEmail(alertDto_.isSendEmail());
        this.setUserName(alertDto_.getUserName());
        this.setStatus(alertDto_.getStatus());
        this.setTimeZone(alertDto_.getTimeZone());
        this.setActionType(alertDto_.getActionType());
    }

    // The reads follow writeToParcel's sequence: long, six strings, long, byte, then the remaining
    // strings. If one side is reordered or a field is added to only one side, later values land in
    // the wrong fields. JsonIgnore stops Jackson from treating this constructor as a creator.
    @JsonIgnore
	public AlertDto_(Parcel parcel) {
        this.setAlertId(parcel.readLong());
        this.setFrequencyType(parcel.readString());
        this.setAlertType(parcel.readString());
        this.setDocumentId(parcel.readLong());
        this.setAlertDescription(parcel.readString());
        this.setActualDate(parcel.readString());
        this.setReminderDate(parcel.readString());
        // Only a byte equal to 1 yields true, which matches writeToParcel writing 1 for true and 0
        // for false.
        this.setSendEmail(parcel.readByte() == 1 ? true : false);
        this.setUserName(parcel.readString());
        this.setStatus(parcel.readString());
        this.setTimeZone(parcel.readString());
        this.setActionType(parcel.readString());
	}

    // Jackson needs this no-argument constructor to create an instance before it calls the
    // setters. The other constructors remove the implicit default one, so this one must be
    // declared explicitly.
    public AlertDto_() {
    }

    @Override
    @JsonIgnore
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. The flags argument is not used.
        dest.writeLong(getAlertId());
        dest.writeString(getFrequencyType());
        dest.writeString(getAlertType());
        dest.writeLong(getDocumentId());
        dest.writeString(getAlertDescription());
        dest.writeString(getActualDate());
        dest.writeString(getReminderDate());
        // Encodes the boolean as 1 or 0. The reader compares the byte with 1.
        dest.writeByte(isSendEmail() ? (byte) 1 : 0);
        dest.writeString(getUserName());
        dest.writeString(getStatus());
        dest.writeString(getTimeZone());
        dest.writeString(getActionType());
    }
}
