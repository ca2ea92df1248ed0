/*
 * Builds a list of registered email-address entries from a caller-supplied cursor, returning it
 * directly while also taking a callback.
 */
package com.lansatra.welravik.datamanager;

import android.database.Cursor;

import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;

import java.util.List;

public interface IAutoDoxHelper {
  
	
	 public  List<RegisterEmailAddressListDto> loadUserAutoDoxList(final Cursor cursor,IAdxDataManagerCallback callback);

	 
}
