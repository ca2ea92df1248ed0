package com.welravik.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Same parcel form as Clip, without the Jackson mapping or the additional properties.
 */
public class Clip2 implements Parcelable{

	
	
	private List<String> clips=new ArrayList<String>();
	
	/**
	 *
	 * @return The clips
	 */
	public List<String> getClips() {
		return clips;
	}
	
	
	public static final  Parcelable.Creator<Clip2> CREATOR = new Parcelable.Creator<Clip2>() {
		
		public Clip2 createFromParcel(Parcel source) {
		 // we have to read our fields in the same order as we wrote them out! 
		return new Clip2(source); 
	} 
		
		public Clip2[] newArray(int size) { 
			return new Clip2[size]; 
		} 
		
	};

/**
 * The argument is ignored.
 */
public Clip2(String a) {
	
	}

    public Clip2(Parcel in) {
    	// Reads into the pre-created list and must match the single writeList in writeToParcel.
    	in.readList(getClips(), List.class.getClassLoader());
	}

	/**
	 *
	 * @param clips The clips 
	 */
	public void setClips(List<String> clips) {
		this.clips = clips;
	}

	public Clip2() {
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(getClips());
	}
	
}
