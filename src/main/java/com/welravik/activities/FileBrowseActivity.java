package com.welravik.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Displays the contents of sdcard
 */
public class FileBrowseActivity extends BaseActivity {

	private List<String> mFilesList, mSelectedFoldersList;
    private ArrayList<String> mSelectedFilesList;
	private FileBrowseAdapter mAdapter;
	private ListView mLVDirectoryContents;
	private TextView mTVCurrentDirectory;
	private File mPath;
    private Button mActionButton;
    private String breadcrumb;
    private boolean isMultiFileModeEnabled;
    private Toolbar toolbar;

	private static final int GUIDE_NOT_PRESENT = 0;
	private static final int DIALOG_SHOW_ERROR = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        TextUtilities.debugLog("FileBrowseActivity start");
		setContentView(R.layout.activity_file_browse);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.activity_heading_browse));

		init();

	}

	/**
	 * Initialize all the variables
	 */
	private void init() {
		// Store the activity's output here
		mSelectedFoldersList = new ArrayList<String>();
        mSelectedFilesList = new ArrayList<String>();
		mFilesList = new ArrayList<String>();

		// Get the absolute path to the sdcard
		if (android.os.Environment.getExternalStorageDirectory().isDirectory() && android.os.Environment.getExternalStorageDirectory().canRead()) {
			mPath = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
			// Browsing starts one level above the external storage directory when that parent is
			// readable. This lets the user see sibling volumes, and back navigation can never
			// climb above this starting point.
			File temp = new File(android.os.Environment.getExternalStorageDirectory().getParent());
			if (temp.isDirectory() && temp.canRead()) {
				mPath = temp;
			}
		}

        // A true "single_file" extra returns the first tapped file at once; otherwise files are
        // multi-selected with checkboxes.
        isMultiFileModeEnabled = !getIntent().getBooleanExtra("single_file", false);

        // Initialize all variables
        mTVCurrentDirectory = (TextView) findViewById(R.id.textViewCurrentDirectory);
		mAdapter = new FileBrowseAdapter();
		mLVDirectoryContents = (ListView) findViewById(R.id.listViewDirectoryContents);
		mLVDirectoryContents.setOnItemClickListener(new MyItemClickListener());

		// If storage is unreadable, mPath stays null and the empty-folder dialog is shown instead
		// of a listing. The adapter is then never attached.
		if (mPath != null && mPath.exists()) {
			// Load all the files onto the list
			loadFileList();
		} else {
			// If the sdcard is inaccessible, display a dialog box
			showDialog(GUIDE_NOT_PRESENT);
		}

        mActionButton = (Button) findViewById(R.id.upload_file);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadSelectedFiles();
            }
        });

        // The button starts hidden and nothing in this class shows it. Results leave this screen
        // through it only if it is made visible elsewhere.
        mActionButton.setVisibility(View.INVISIBLE);

        changeBreadcrumb();

	}

	/**
	 * Building Dialog
	 * <p/>
	 * Alert Dialog for when the device storage cannot be accessed.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
			case GUIDE_NOT_PRESENT:
				// 0: Tell the user that there's no items present in the folder
				builder.setMessage(getResources().getString(R.string.no_items_present));
				builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Without storage access there is nothing to browse, so confirming this
						// dialog also closes the screen.
						dismissDialog(GUIDE_NOT_PRESENT);
						finish();
					}
				});
				return builder.create();
			case DIALOG_SHOW_ERROR:
				// 1: Tell the user that the file cannot be openned because there are no compatible
				// applications to handle it
				builder.setMessage(R.string.err_msg_no_compatible_application_found);
				builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						dismissDialog(DIALOG_SHOW_ERROR);
					}
				});
				return builder.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onBackPressed() {
		// Check whether you've reached the top of the navigation hierarchy
		if (!mSelectedFoldersList.isEmpty()) {
			// Remove the last folder from the current path
			String lastFolder = mSelectedFoldersList.remove(mSelectedFoldersList.size() - 1);
			// Cuts the path at the last occurrence of the popped folder name, so
			// "/storage/emulated/0/Music" with "Music" popped gives "/storage/emulated/0/". The
			// result keeps a trailing separator, which later path joins tolerate.
			mPath = new File(mPath.toString().substring(0, mPath.toString().lastIndexOf(lastFolder)));

            changeBreadcrumb();

			loadFileList();
		} else {
			// If you're at a sufficiently high level in the navigation heirarchy, the back button will behave as usual
			finish();
		}
	}

    public void uploadSelectedFiles() {
        Intent data = new Intent();
        // The caller must read the result under this exact key, including its spaces. The value is
        // the list of absolute paths.
        data.putStringArrayListExtra("file to upload path", mSelectedFilesList);
        setResult(RESULT_OK, data);
        finish();
    }

	/**
	 * Load the list of files based upon the parent's path.
	 */
	private void loadFileList() {
		// The selection holds only files from the current directory, so it is cleared on every
		// navigation. Checkboxes are set from this list when rows are rebuilt, which keeps the view
		// and the list in step.
		mSelectedFilesList.clear();
		if (mPath != null) {
			// File.list() returns null when the directory cannot be read, and Arrays.asList would
			// then throw. Callers only reach this point after canRead checks or an exists check.
			mFilesList = new ArrayList<>(Arrays.asList(mPath.list()));
		} else {
			mFilesList = new ArrayList<String>();
		}

		// Store all folders in a separate list and sort the contents of the main list
		List<String> dirs = new ArrayList<String>();
		List<String> files = new ArrayList<String>();
		for (String item : mFilesList) {


			File temp = new File(mPath + File.separator + item);
			if (!temp.isDirectory()) {
				files.add(item);
			} else {
					dirs.add(item);
			}
		}
		Collections.sort(dirs);
		Collections.sort(files);

		// Folders are listed first, then files, each group sorted by case-sensitive String order,
		// so "Zeta" sorts before "alpha".
		mFilesList.clear();
		mFilesList.addAll(dirs);
		mFilesList.addAll(files);

		// If the list is empty, display that other information
		checkList();

		// If the ListView adapter hasn't been connected, connect the adapter. Otherwise, redraw
		// the data the list shows.
		if (mLVDirectoryContents.getAdapter() == null) {
			mLVDirectoryContents.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * If a directory is empty, display the information 'This directory is empty'. Otherwise, hide
	 * the TextView.
	 */
	private void checkList() {
		if (mFilesList.size() == 0) {
			(findViewById(R.id.textViewEmptyDirectoryMessage)).setVisibility(View.VISIBLE);
			mLVDirectoryContents.setVisibility(View.GONE);
		} else {
			(findViewById(R.id.textViewEmptyDirectoryMessage)).setVisibility(View.GONE);
			mLVDirectoryContents.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In multi-file mode, toggle the selection of the file and its checkbox. Otherwise, return the
	 * file to the parent activity.
	 *
	 * @param file the file that was clicked
	 * @param view the list row of the file
	 */
	private void selectFile(File file, View view) {
        if(isMultiFileModeEnabled) {
            // Paths are compared by absolute path string on both add and remove, so a second tap
            // on the same row deselects it.
            if (mSelectedFilesList.contains(file.getAbsoluteFile().toString())) {
                mSelectedFilesList.remove(file.getAbsoluteFile().toString());
                ((CheckBox) view.findViewById(R.id.cbFileChoosen)).setChecked(false);
            } else {
                mSelectedFilesList.add(file.getAbsolutePath());
                ((CheckBox) view.findViewById(R.id.cbFileChoosen)).setChecked(true);
            }
        } else {
            // In single-file mode the list holds exactly this one path when it is returned,
            // because loadFileList cleared it beforehand.
            mSelectedFilesList.add(file.getAbsolutePath());
            uploadSelectedFiles();
        }
	}

    private void changeBreadcrumb(){
        breadcrumb = "";
        if (mSelectedFoldersList.size() != 0) {
            // Only the last folder name survives the loop, so the header shows the current folder,
            // not the full path.
            for(int i=0; i < mSelectedFoldersList.size(); i++){
                breadcrumb = mSelectedFoldersList.get(i);
            }
            mTVCurrentDirectory.setText(breadcrumb);
        } else
            mTVCurrentDirectory.setText(getResources().getString(
                    R.string.phone_memory));
    }

	/**
	 * Contains all functions to be performed when a list item is clicked.
	 */
	private class MyItemClickListener implements AdapterView.OnItemClickListener {

        private File tempFile;

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {

            String tempFileName = mFilesList.get(position);

            tempFile = new File(mPath + File.separator + tempFileName);

			// If the file could not be created, notify the user
			if (tempFile == null) {
				TextUtilities.notifyUser(toolbar, getResources().getString(R.string.no_files));
				return;
			}

			// If the file selected is a folder, navigate into it. If it is a file, return only it's
			// absolute path
			if (tempFile.isDirectory()) {
				// If the next level folder cannot be read, display the appropriate message and don't
				// navigate one level deeper
				String[] entries = tempFile.list();
				if (!tempFile.canRead() || entries == null || entries.length < 1) {
                    TextUtilities.notifyUser(toolbar, getResources().getString(R.string.no_files));
					return;
				}

				// Store the directory's name and navigate into it.
				mSelectedFoldersList.add(tempFileName);
				mPath = new File(tempFile + "");
				// This is set to null before loadFileList replaces it. The adapter must not be
				// asked for rows in between, and nothing in this method does so.
				mFilesList = null;
                changeBreadcrumb();
				loadFileList();
			} else if (tempFile.isFile()) {
				// If the filetype of the file provided is not supported by this application,
				// notify the user of this error.
                if(TextUtilities.getFileMimeTypeFromPath(tempFile.getAbsolutePath()).equals("")) {
		            TextUtilities.notifyUser(toolbar, getResources().getString(R.string.err_msg_file_type_not_supported));
                } else {
                    selectFile(tempFile,v);
                }
			} else {
				// If the object is a special file, it is not supported by this screen
				TextUtilities.notifyUser(toolbar, getResources().getString(R.string.no_files));
			}
		}
	}

	/**
	 * This class handles the bridge between the ListView and the data it is supposed to display.
	 * Different icons are shown depending on whether the entry is a folder or a file.
	 */
	private class FileBrowseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFilesList.size();
		}

		@Override
		public String getItem(int position) {
			return mFilesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep stale visibility states, so every branch below sets all three
			// views explicitly.
			if (convertView == null) {
				convertView = LayoutInflater.from(FileBrowseActivity.this).inflate(R.layout.list_item_directory_contents, parent, false);
			}

			// Fill in the list data onto the TextView
			((TextView) convertView.findViewById(R.id.textViewDirectoryContents)).setText(getItem(position).toString());

			// Retrieve the name of the file or folder
			String fileOrFolderName = getItem(position);

			// Files show the file icon and checkbox, folders show the folder icon.
			File f = new File((mPath + File.separator + fileOrFolderName));
			((CheckBox) convertView.findViewById(R.id.cbFileChoosen)).setChecked(mSelectedFilesList.contains(f.getAbsolutePath()));
			if (!f.isDirectory()) {
                convertView.findViewById(R.id.cbFileChoosen).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.imageViewFileIcon).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.imageViewFolderIcon).setVisibility(View.INVISIBLE);
			} else {
				convertView.findViewById(R.id.cbFileChoosen).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.imageViewFileIcon).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.imageViewFolderIcon).setVisibility(View.VISIBLE);
			}

            // This runs after the file or folder branch, so in single-file mode the checkbox stays
            // hidden even for files.
            if(!isMultiFileModeEnabled)
                ((CheckBox)convertView.findViewById(R.id.cbFileChoosen)).setVisibility(View.INVISIBLE);

			return convertView;
		}
	}

}
