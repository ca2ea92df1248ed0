/*
 * Wraps a list of clip strings so it can be mapped to JSON under the key clips and passed between
 * Android components as a Parcelable. writeToParcel writes the whole list with writeList, and the
 * Parcel constructor reads it back into the empty list that the field starts with. Element order
 * comes through the parcel intact, but additionalProperties is not written to the parcel and is
 * empty after a round trip.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder("clips")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Clip  implements Parcelable{

	@JsonProperty("clips")
	private List<String> clips = new ArrayList<String>();

	/**
	 *
	 * @return The clips
	 */
	@JsonProperty("clips")
	public List<String> getClips() {
		return clips;
	}

	@JsonIgnore
	public static final Parcelable.Creator<Clip> CREATOR = new Parcelable.Creator<Clip>() {

		public Clip createFromParcel(Parcel source) {
			// we have to read our fields in the same order as we wrote them out!
			return new Clip(source);
		}

		public Clip[] newArray(int size) {
			return new Clip[size];
		}

	};


	/**
	 * The string argument is ignored, so the list starts empty, just as it does with the
	 * no-argument constructor.
	 */
	public Clip(String a) {

	}
	@JsonIgnore
	public Clip(Parcel in) {
		// readList appends to the list it is given, so this depends on the field initialiser
		// having already created an empty list.
		in.readList(getClips(), List.class.getClassLoader());
	}

	/**
	 *
	 * @param clips The clips
	 */
	@JsonProperty("clips")
	public void setClips(List<String> clips) {
		this.clips = clips;
	}

	public Clip() {
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperties(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@Override
	@JsonIgnore
	public int describeContents() {
		return 0;
	}

	@Override
	@JsonIgnore
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(getClips());
	}

}
