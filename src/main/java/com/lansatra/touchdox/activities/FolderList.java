package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.lansatra.welravik.R;

/**
 * Rows of folder names, one label each, in the order of the names given.
 */
public class FolderList extends ArrayAdapter<String> {

	/**
	 * Each name fills the R.id.label view of one layout_folder_list row.
	 */
	public FolderList(Activity context, String[] folderNames) {
		super(context, R.layout.layout_folder_list, R.id.label, folderNames);
	}
}
