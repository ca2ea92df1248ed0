/*
 * Keeps a single lazily created instance holding the context from its first getInstance call,
 * behind the ICategorizedBinHelper interface.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;

import com.lansatra.welravik.datamanager.ICategorizedBinHelper;

public class CategorizedBinNetworkHelper implements ICategorizedBinHelper{

	Context context;
	private static CategorizedBinNetworkHelper categorizedBinNetworkHelper = null;
	
	private CategorizedBinNetworkHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized lazy creation; any context passed after the first call is ignored.
	 */
	public static synchronized CategorizedBinNetworkHelper getInstance(Context context){
		if(categorizedBinNetworkHelper == null){
			categorizedBinNetworkHelper = new CategorizedBinNetworkHelper(context);
		}
		return categorizedBinNetworkHelper;
	}
	
}
