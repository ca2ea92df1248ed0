/*
 * Turns a caller-supplied cursor into the registered auto-dox list, returned directly while also
 * taking a callback.
 */
package com.lansatra.welravik.datamanager;

import android.database.Cursor;

import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;

import java.util.List;

public interface IRegisteredAutoDoxHelper {
	 public List<RegisterEmailAddressListDto> loadUserRegisteredAutoDoxList(final Cursor cursor,IAdxDataManagerCallback callback); 
	 
}
