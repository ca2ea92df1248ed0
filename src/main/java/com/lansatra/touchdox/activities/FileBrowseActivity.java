/*
 * Lets the user walk device storage and pick files, returning their absolute paths to the caller.
 * init picks a start folder, chooses single- or multi-file mode and loads the listing. Clicking a
 * readable, non-empty folder pushes its name onto mSelectedFoldersList; back pops a name and trims
 * mPath, and at the start folder it finishes. loadFileList rebuilds mFilesList with folders first,
 * each group sorted, and clears the selection, so picks never survive a folder change. Files with
 * a known MIME type are toggled in multi-file mode or returned at once in single-file mode; the
 * action button returns the current picks under "file to upload path".
 */
package com.lansatra.touchdox.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileBrowseActivity extends BaseActivity {

	/**
	 * Managed dialog ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int GUIDE_NOT_PRESENT = 0;
	private static final int DIALOG_SHOW_ERROR = 1;
	private List<String> mFilesList;
	private File mPath;
	/**
	 * Stack of folder names entered below the start folder, innermost last; its size is the
	 * current depth.
	 */
	private List<String> mSelectedFoldersList;
	/**
	 * Absolute paths of files picked in the current folder, matched as strings.
	 */
	private ArrayList<String> mSelectedFilesList;
	private TextView mTVCurrentDirectory;
	private ListView mLVDirectoryContents;
	private ImageButton mActionButton;
	private String breadcrumb;
	private FileBrowseAdapter mAdapter;
	private boolean isMultiFileModeEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("FileBrowseActivity start");
		setContentView(R.layout.activity_file_browse);
		TextView activityHeading = (TextView) findViewById(R.id.activity_heading);
		activityHeading.setText(getString(R.string.activity_heading_browse));
		findViewById(R.id.action_search_button)
				.setVisibility(View.INVISIBLE);
		init();

	}

	private void init() {
		mSelectedFoldersList = new ArrayList<String>();
		mSelectedFilesList = new ArrayList<String>();
		mFilesList = new ArrayList<String>();
		// Starts at the parent of the external storage folder when that is readable, otherwise at
		// the storage folder itself; if storage is unreadable, mPath stays null and the guide
		// dialog below closes the activity.
		if (Environment.getExternalStorageDirectory().isDirectory()
				&& Environment.getExternalStorageDirectory().canRead()) {
			mPath = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			File path = new File(Environment.getExternalStorageDirectory()
					.getParent());
			if (path.isDirectory() && path.canRead()) {
				mPath = path;
			}
		}
		// Multi-file mode is the negation of a boolean extra: "browse_key" when the application's
		// uploading flag is set, which is also cleared here, and "single_file" otherwise; a
		// missing extra therefore means multi-file mode.
		if (TouchDoxApplication.isUploadingKey())
		{
			isMultiFileModeEnabled = getIntent().getBooleanExtra(
					"browse_key", false) ? false : true;
			TouchDoxApplication.setUploadingKey(false);
		} else {
			isMultiFileModeEnabled = getIntent().getBooleanExtra(
					"single_file", false) ? false : true;
		}

		mTVCurrentDirectory = (TextView) findViewById(R.id.textViewCurrentDirectory);

		mAdapter = new FileBrowseAdapter();
		mLVDirectoryContents = (ListView) findViewById(R.id.listViewDirectoryContents);
		mLVDirectoryContents.setOnItemClickListener(new MyItemClickListener());
		if (mPath != null && mPath.exists()) {
			loadFileList();
		} else {
			showDialog(GUIDE_NOT_PRESENT);
		}
		mActionButton = (ImageButton) findViewById(R.id.action_button);
		mActionButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				uploadSelectedFiles();
			}
		});
		// Hidden until selectFile records at least one pick.
		mActionButton.setVisibility(View.INVISIBLE);
		// No folder has been entered yet, so the label shows the phone memory string.
		changeBreadcrumb();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {

		case GUIDE_NOT_PRESENT:
			builder.setMessage(getResources().getString(
					R.string.no_items_present));
			builder.setNeutralButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Besides closing the dialog, OK ends the activity because there is
							// nothing to browse.
							dismissDialog(GUIDE_NOT_PRESENT);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_SHOW_ERROR:
			builder.setMessage(R.string.err_msg_no_compatible_application_found);
			builder.setNeutralButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(DIALOG_SHOW_ERROR);
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// For example, in "/storage/emulated/0/Download" after entering "Download", lastIndexOf
		// finds the last occurrence of that name and the substring keeps "/storage/emulated/0/",
		// the parent folder.
		if (!mSelectedFoldersList.isEmpty()) {
			String folderName = mSelectedFoldersList
					.remove(mSelectedFoldersList.size() - 1);
			mPath = new File(mPath.toString().substring(
					0,
					mPath.toString().lastIndexOf(
							folderName)));
			changeBreadcrumb();
			loadFileList();
		} else {
			// Leaving from the start folder sets no result.
			finish();
		}
	}

	public void uploadSelectedFiles() {
		Intent resultIntent = new Intent();
		// Callers read the selection from this exact key, spaces included.
		resultIntent.putStringArrayListExtra("file to upload path",
				mSelectedFilesList);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	private void loadFileList() {
		// Selections are dropped on every reload, and a reload happens on each folder change.
		mSelectedFilesList.clear();
		if (mActionButton != null)
			mActionButton.setVisibility(View.INVISIBLE);
		if (mPath != null) {
			// Entries are bare names relative to mPath and are joined back with File.separator
			// wherever a File is needed.
			mFilesList = new ArrayList<String>(Arrays.asList(mPath.list()));
		} else {
			mFilesList = new ArrayList<String>();
		}
		List<String> directoryList = new ArrayList<String>();
		List<String> fileList = new ArrayList<String>();

		for (String fileName : mFilesList) {
			File selectedFile = new File(mPath + File.separator + fileName);
			if (selectedFile != null && selectedFile.isDirectory()) {
				directoryList.add(fileName);
			} else {
				if (selectedFile != null)
					fileList.add(fileName);
			}
		}
		// Collections.sort uses String order, which is case-sensitive, so "Zeta" sorts before
		// "alpha".
		Collections.sort(directoryList);
		Collections.sort(fileList);
		mFilesList.clear();
		mFilesList.addAll(directoryList);
		mFilesList.addAll(fileList);
		checkList();
		// The adapter is attached on the first load only; later loads just notify it, because it
		// reads mFilesList directly.
		if (mLVDirectoryContents.getAdapter() == null) {
			mLVDirectoryContents.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void checkList() {
		// An empty folder shows the empty-directory message in place of the list.
		if (mFilesList.size() == 0) {
			findViewById(R.id.textViewEmptyDirectoryMessage).setVisibility(
					View.VISIBLE);
			mLVDirectoryContents.setVisibility(View.GONE);
		} else {
			findViewById(R.id.textViewEmptyDirectoryMessage).setVisibility(
					View.GONE);
			mLVDirectoryContents.setVisibility(View.VISIBLE);
		}
	}

	private void selectFile(File pdfFile, View view) {
		// In multi-file mode, a second tap on the same file removes it and unchecks its box.
		if (isMultiFileModeEnabled) {
			if (mSelectedFilesList.contains(pdfFile.getAbsoluteFile().toString())) {
				mSelectedFilesList
				.remove(pdfFile.getAbsoluteFile().toString());
				((CheckBox) view.findViewById(R.id.cbFileChoosen))
				.setChecked(false);
			} else {
				mSelectedFilesList.add(pdfFile.getAbsolutePath());
				((CheckBox) view.findViewById(R.id.cbFileChoosen))
				.setChecked(true);
			}

		} else {
			// Single-file mode returns this one path right away and finishes the activity.
			mSelectedFilesList.add(pdfFile.getAbsolutePath());
			uploadSelectedFiles();
		}
		// The action button is visible exactly while at least one file is picked.
		if (mSelectedFilesList.size() > 0)
			mActionButton.setVisibility(View.VISIBLE);
		else
			mActionButton.setVisibility(View.INVISIBLE);
	}

	private void changeBreadcrumb() {
		breadcrumb = "";

		if (mSelectedFoldersList.size() != 0) {
			for (int i = 0; i < mSelectedFoldersList.size(); i++) {
				// The loop leaves only the last, innermost folder name, so the label shows the
				// current folder's name rather than a full path.
				breadcrumb = mSelectedFoldersList.get(i);
			}
			mTVCurrentDirectory.setText(breadcrumb);
		} else {
			mTVCurrentDirectory.setText(getResources().getString(
					R.string.phone_memory));
		}
	}

	private class FileBrowseAdapter extends BaseAdapter {

		public int getCount() {
			return mFilesList.size();
		}

		public String getItem(int position) {
			return mFilesList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every visual state below is set on each call; otherwise a
			// reused row would keep the previous item's check mark or icons.
			View rowView = convertView;

			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(FileBrowseActivity.this);
				rowView = inflater.inflate(
						R.layout.list_item_directory_contents, parent, false);
			}
			TextView tvDirectoryName = (TextView) rowView
					.findViewById(R.id.textViewDirectoryContents);
			tvDirectoryName.setText(getItem(position).toString());

			File tempFile = null;
			String choosenFile = getItem(position);
			tempFile = new File(String.valueOf(mPath) + File.separator
					+ choosenFile);
			if (mSelectedFilesList.contains(tempFile.getAbsoluteFile()
					.toString())) {
				((CheckBox) rowView.findViewById(R.id.cbFileChoosen))
				.setChecked(true);
			} else {
				((CheckBox) rowView.findViewById(R.id.cbFileChoosen))
				.setChecked(false);
			}
			// Files get the file icon and a check box; folders get the folder icon and no check
			// box.
			if (!tempFile.isDirectory()) {
				rowView.findViewById(R.id.cbFileChoosen).setVisibility(
						View.VISIBLE);
				rowView.findViewById(R.id.imageViewFileIcon).setVisibility(
						View.VISIBLE);
				rowView.findViewById(R.id.imageViewFolderIcon).setVisibility(
						View.INVISIBLE);
			} else {
				rowView.findViewById(R.id.cbFileChoosen).setVisibility(
						View.INVISIBLE);
				rowView.findViewById(R.id.imageViewFileIcon).setVisibility(
						View.INVISIBLE);
				rowView.findViewById(R.id.imageViewFolderIcon).setVisibility(
						View.VISIBLE);
			}
			// Odd positions use the grey background, giving alternating row shades.
			if (position % 2 == 1) {
				rowView.setBackgroundResource(R.drawable.list_item_greybackground);
			} else {
				rowView.setBackgroundResource(R.drawable.list_item_whitebackground);
			}

			// Single-file mode never shows the check box, even for files.
			if (!isMultiFileModeEnabled) {
				((CheckBox) rowView.findViewById(R.id.cbFileChoosen))
				.setVisibility(View.INVISIBLE);
			}

			return rowView;
		}
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Rebuilt from mPath and the clicked name on each click.
		 */
		private File tempFile;

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			String choosenFile = mFilesList.get(position);
			tempFile = new File(String.valueOf(mPath) + File.separator
					+ choosenFile);
			if (tempFile == null) {
				TextUtilities.showSuperToast(FileBrowseActivity.this,
						getResources().getString(R.string.no_files),
						2000);

			} else if (tempFile.isDirectory()) {

				String[] entries = tempFile.list();
				// A folder is entered only if it is readable and list() reports at least one
				// entry; otherwise a toast says there are no files.
				if (tempFile.canRead() && entries != null && entries.length >= 1) {

					mSelectedFoldersList.add(choosenFile);

					mPath = new File("" + tempFile);
					// loadFileList assigns a fresh list before the adapter reads it again.
					mFilesList = null;
					changeBreadcrumb();
					loadFileList();
				} else {
					TextUtilities.showSuperToast(FileBrowseActivity.this,
							getResources().getString(R.string.no_files),
							2000);
				}

			}

			else if (tempFile.isFile()) {

				// An empty MIME type from TextUtilities marks the file as unsupported, so it
				// cannot be picked.
				if (TextUtilities.getFileMimeTypeFromPath(
						tempFile.getAbsolutePath()).equals("")) {
					TextUtilities.showSuperToast(FileBrowseActivity.this,
							R.string.err_msg_file_type_not_supported,
							2000);
				} else {
					selectFile(tempFile, view);
				}
			} else {
				// Entries that are neither a folder nor a regular file, such as one removed since
				// the listing, end here with the no-files toast.
				TextUtilities.showSuperToast(FileBrowseActivity.this,
						getResources().getString(R.string.no_files),
						2000);
			}
		}

	}
}
