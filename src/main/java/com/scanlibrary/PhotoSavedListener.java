/*
 * Callback that an implementer receives with a saved photo's file path and file name.
 */
package com.scanlibrary;

public interface PhotoSavedListener {
	public void photoSaved(String filePath, String fileName); 
}
