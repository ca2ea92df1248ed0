/*
 * Keeps a single lazily created instance holding the context from its first getInstance call,
 * behind the IContainerHelper interface.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;

import com.lansatra.welravik.datamanager.IContainerHelper;

public class FolderNetworkHelper implements IContainerHelper{

	Context context;
	private static FolderNetworkHelper folderNetworkHelper = null;
	
	private FolderNetworkHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized lazy creation; any context passed after the first call is ignored.
	 */
	public static synchronized FolderNetworkHelper getInstance(Context context){
		if(folderNetworkHelper == null){
			folderNetworkHelper = new FolderNetworkHelper(context);
		}
		return folderNetworkHelper;
	}
	
}
