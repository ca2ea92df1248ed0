/*
 * Turns a caller-supplied document cursor into a list of deleted documents, returned directly
 * alongside a callback.
 */
package com.lansatra.welravik.datamanager;

import android.database.Cursor;

import com.welravik.dto.DocumentDto;

import java.util.List;

public interface IDeletedDocumentHelper {
  
	
	 public List<DocumentDto> loadUserDeletedDox(final Cursor documentCursor,IAdxDataManagerCallback callback); 

	 
}
