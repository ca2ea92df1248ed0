/*
 * Wraps a list of clip strings for JSON and for Android Parcels. Only the list travels through the
 * Parcel; additionalProperties is JSON-only.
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

/**
 * Clip: Physical Clips
 * <p>
 * Clip Entity from the Physcial Container Server 
 *
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
    "clips"
})
public class Clip implements Parcelable {

	// Android finds this field by name to rebuild a Clip from a Parcel. Jackson ignores it.
	@JsonIgnore
    public static final Parcelable.Creator<Clip> CREATOR = new Parcelable.Creator<Clip>() {
		@Override
		public Clip[] newArray(int size) {
			return new Clip[size];
		}

		@Override
		public Clip createFromParcel(Parcel source) {
			return new Clip(source);
		}
	};

	// Starts as an empty list, and the Parcel constructor relies on that because it adds the
	// parcelled items into whatever list getClips returns.
	@JsonProperty("clips")
    private List<String> clips = new ArrayList<String>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The clips
     */
    @JsonProperty("clips")
    public List<String> getClips() {
        return clips;
    }

    /**
     * 
     * @param clips
     *     The clips
     */
    @JsonProperty("clips")
    public void setClips(List<String> clips) {
        this.clips = clips;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonIgnore
	public Clip(Parcel parcel) {
		// Appends the parcelled elements to the list made at field initialisation. If this read
		// instead used a freshly replaced list, the items would go there.
		parcel.readList(getClips(), List.class.getClassLoader());
	}

	public Clip() {
		// An explicit no-argument constructor is needed for Jackson because declaring the other
		// constructors removes the implicit one.
		super();
	}

	// Ignores its argument and leaves the clip list empty.
	public Clip(String error) {
	}

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list alone, matching the single readList in the Parcel constructor.
        dest.writeList(getClips());
    }
}
