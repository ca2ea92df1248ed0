/*
 * Keeps a single lazily created instance holding the context from its first getInstance call,
 * behind the IClipMappingHelper interface.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;

import com.lansatra.welravik.datamanager.IClipMappingHelper;

public class ClipMappingNetworkHelper implements IClipMappingHelper{

	Context context;
	private static ClipMappingNetworkHelper clipMappingNetworkHelper = null;
	
	private ClipMappingNetworkHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized lazy creation; any context passed after the first call is ignored.
	 */
	public static synchronized ClipMappingNetworkHelper getInstance(Context context){
		if(clipMappingNetworkHelper == null){
			clipMappingNetworkHelper = new ClipMappingNetworkHelper(context);
		}
		return clipMappingNetworkHelper;
	}
}
