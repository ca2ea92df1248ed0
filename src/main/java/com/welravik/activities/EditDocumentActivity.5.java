package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.EditImageActivity;
import com.lansatra.touchdox.fragments.TagModifyFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.scan.CameraActivity;
import com.welravik.scan.main.Const;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;
import com.scanlibrary.ScanActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity {

	public static DocumentDto mSelectedDocument;
	private ArrayList<ListDto> mSelectedClips = new ArrayList<>();
	private ArrayList<MixedDto> mListOfSelectionToBeSent;
	private boolean ismExpandelayoutVisible;
	private boolean mCleanList;
	private MixedDto mSelectedContainer;
	private PhysicalCoordinateDto_ mSelectedLocation;
	private EditText mETDocumentName;
	private TextView mTVFolderName, mTVLocation, mTVClips;
	private Uri fileUri;
	private Button mActionButton;
	private ArrayList<MixedDto> mSelectionList = new ArrayList<>();
	private String privateFolderCode;
	private MixpanelAPI mixpanel;
	private ArrayList<String> mListOfImagePaths;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		switch (requestCode) {
			case 7338:
				if (resultCode == Activity.RESULT_OK && data.hasExtra("outputFile")) {
					Bundle extras = data.getExtras();
					String path0 = extras.getString("outputFile");
					if (path0 != null) {
						File file = new File(path0);
						if (mListOfImagePaths != null) {
							mListOfImagePaths.clear();
						}
						mListOfImagePaths.add(file.getAbsolutePath());
						// The static target is set before UploadFileActivity starts so it can read
						// which document is being replaced. finish() keeps this screen out of the
						// back stack.
						UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
						Intent uploadIntent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
						uploadIntent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
						uploadIntent.putExtra("uploading_digital_document", true);
						startActivity(uploadIntent);
						finish();
					}
				}
				break;

			case 1006: // select docs from file manager

				if (resultCode == RESULT_OK) {
					if (mListOfImagePaths != null)
						mListOfImagePaths.clear();
					mListOfImagePaths.addAll(data.getStringArrayListExtra("file to upload path"));
					// Only the first path's MIME type decides the route. Images go through the
					// scanner first, while any other file goes straight to upload as a
					// replacement.
					if (TextUtilities.getFileMimeTypeFromPath(mListOfImagePaths.get(0)).contains("image")) {
						File imageFile = new File(mListOfImagePaths.get(0));
						String imgFilePath = imageFile.getName();
						openScannerActivity(mListOfImagePaths.get(0), imgFilePath);
					} else {

						Intent intent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
						UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
						intent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
						intent.putExtra("uploading_digital_document", true);
						startActivity(intent);
						finish();
					}
				}
				break;

			case 2: // Camera capture
				if (resultCode == Activity.RESULT_OK) {
					Bitmap photo = null;
					if (data == null) {
						System.out.println("Null intent received.");
					}
					Uri selectedImage = fileUri;
					System.out.println("selectedImage=" + selectedImage);
					if (selectedImage == null) {
						break;
					}
					if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							String picturePath = cursor.getString(columnIndex);
							cursor.close();
						}
					} else {
						String selectedImagePath = selectedImage.getPath();
					}
					photo = getImageResized(this, selectedImage);
					int rotation = getRotation(EditDocumentActivity.this, selectedImage, true);
					rotate(photo, rotation);
					Intent intent = new Intent(EditDocumentActivity.this, ScanActivity.class);
					startActivityForResult(intent, 99);
				}
				break;
			case 1008:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null && data.hasExtra("outputFile")) {
						Bundle extras = data.getExtras();
						String path0 = extras.getString("outputFile");
						if (path0 != null) {
							File file = new File(path0);
							if (mListOfImagePaths != null) {
								mListOfImagePaths.clear();
							}
							mListOfImagePaths.add(file.getAbsolutePath());
							// Camera output under 1008 also marks the upload as a replacement in
							// the application state.
							TouchDoxApplication.setIsReplaceDocument(true);
							UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
							Intent uploadIntent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
							uploadIntent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
							uploadIntent.putExtra("uploading_digital_document", true);
							startActivity(uploadIntent);
							finish();
						}
					} else if (data != null && data.hasExtra("isBatchMode")) {
						boolean isBatchMode = data.getExtras().getBoolean("isBatchMode");
						if (isBatchMode) {
							// In batch mode every file found in the hidden image container
							// directory is uploaded. If the directory is empty, nothing starts and
							// this screen stays open.
							File directory = new File(
									Environment.getExternalStorageDirectory() + File.separator + ".welravik" + File.separator
											+ "eimage_container");
							String[] files = directory.list();
							if (mListOfImagePaths != null) {
								mListOfImagePaths.clear();
							}
							if (files.length > 0) {
								for (String filePath : files) {
									mListOfImagePaths.add(directory + File.separator + filePath);
								}
								UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
								Intent uploadIntent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
								uploadIntent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
								uploadIntent.putExtra("uploading_digital_document", true);
								startActivity(uploadIntent);
								finish();
							}
						}
					}
				}
				break;

			case 1001:
				if (resultCode == Activity.RESULT_OK) {
					if (data.getExtras() != null) {
						if (mSelectionList != null)
							mSelectionList.clear();
						// The returned list replaces the current one, and each item is applied in
						// turn. A result with no extras is treated as clearing the selection.
						mSelectionList = data.getExtras().getParcelableArrayList("selected_list");
						for (MixedDto item : mSelectionList) {
							onListItemSelected(item);
						}

					} else { // null item selected
						onListItemSelected(null);
					}
				}
				break;

			case 99:
				path = null;
				if (resultCode == RESULT_OK) {
					// A non-file URI is resolved to a path through the MediaStore DATA column, and
					// a file URI uses its own path. The path is appended last because
					// moveToEditImage opens the final entry.
					Uri uri = data.getExtras().getParcelable("scannedResult");
					if (!uri.getScheme().equalsIgnoreCase("FILE")) {
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							path = cursor.getString(columnIndex);
							cursor.close();
						}
					} else {
						path = uri.getPath();
					}
					mListOfImagePaths.add(path);
					moveToEditImage();
				}
				break;
			case 3:
				break;

			case 1009:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						String[] projection = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
						cursor.moveToFirst();
						int column = cursor.getColumnIndex(projection[0]);
						String filePath = cursor.getString(column);
						if (filePath != null) {
							File imageFile = new File(filePath);
							String imgFilePath = imageFile.getName();
							cursor.close();
							openScannerActivity(filePath, imgFilePath);
						}
					}
				}
				break;

			case 4:
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					String[] projection = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
					cursor.moveToFirst();
					int column = cursor.getColumnIndex(projection[0]);
					String filePath = cursor.getString(column);
					File imageFile = new File(filePath);
					String imgFilePath = imageFile.getName();
					cursor.close();
					openScannerActivity(filePath, imgFilePath);
				}
				break;
		}
	}

	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	private static int getRotation(Context context, Uri imageUri, boolean fromCamera) {
		int rotation;
		if (fromCamera) {
			rotation = getRotationFromCamera(context, imageUri);
		} else {
			rotation = getRotationFromGallery(context, imageUri);
		}
		return rotation;
	}

	private static int getRotationFromCamera(Context context, Uri imageFile) {
		int rotate = 0;
		try {

			context.getContentResolver().notifyChange(imageFile, null);
			ExifInterface exif = new ExifInterface(imageFile.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three plain rotations map to degrees. Normal, flipped or transposed
			// orientations, and any read error, give 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	public static int getRotationFromGallery(Context context, Uri imageUri) {
		int result = 0;
		String[] columns = {MediaStore.Images.Media.ORIENTATION};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(imageUri, columns, null, null, null);

			// An absent row, absent URI or query error gives 0 degrees. The cursor is closed in
			// every case.
			if (cursor != null && cursor.moveToFirst()) {
				int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
				result = cursor.getInt(orientationColumnIndex);
			}
		} catch (Exception e) {
			// Ignore error
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Lower width bound, in pixels, that getImageResized tries to reach before it settles for a
	 * smaller sample size.
	 */
	public static int minWidthQuality = 400;

	private static Bitmap rotate(Bitmap input, int rotation) {
		// Returns the same bitmap object when there is no rotation. Otherwise a new filtered
		// bitmap is created.
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
		} else {
			return input;
		}
	}

	/**
	 * Decodes at inSampleSize 3, then 2, then 1, and stops at the first bitmap at least
	 * minWidthQuality (400) pixels wide. This keeps large photos small and only falls back to full
	 * size for narrow ones. BitmapFactory rounds the sample size down to a power of two, so 3
	 * decodes like 2. A 1000px-wide photo stops at the first try at about 500px. A 600px one gets
	 * 300px twice and is then decoded at full size.
	 */
	private static Bitmap getImageResized(Context context, Uri uri) {
		Bitmap bm = null;
		int[] sampleSizes = new int[]{3, 2, 1};
		int i = 0;
		do {
			bm = decodeBitmap(context, uri, sampleSizes[i]);
			i++;
		} while (bm.getWidth() < minWidthQuality && i < sampleSizes.length);
		return bm;
	}

	private static Bitmap decodeBitmap(Context context, Uri uri, int sampleSize) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = sampleSize;
		AssetFileDescriptor fileDescriptor = null;
		try {
			fileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null if the descriptor cannot be opened.
		return fileDescriptor != null
								   ? BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(),
																		null, bitmapOptions)
								   : null;
	}

	public void moveToEditImage() {
		Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
		Bundle bundle = new Bundle();
		// Always edits the most recently added path.
		bundle.putString("path", mListOfImagePaths.get(mListOfImagePaths.size() - 1));
		intent.putExtras(bundle);
		startActivityForResult(intent, 3);
	}

	private void showUploadDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		final String items[] = new String[]{getResources().getString(com.scanlibrary.R.string.scan),
											getResources().getString(R.string.gallery_upload_heading)};

		dialogBuilder.setTitle(getResources().getString(R.string.upload_document));
		dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String mOption = items[item];
				// The option is found by comparing the label text, not the index, so the two
				// labels must stay distinct.
				if (mOption.equalsIgnoreCase(getResources().getString(com.scanlibrary.R.string.scan))) {
					showCamera();
				}
				else if (mOption.equalsIgnoreCase(getResources().getString(R.string.gallery_upload_heading))) {
					onImportGalleryClicked();
				}
			}
		});
		// Once images have been collected, the dialog cannot be dismissed without picking scan or
		// gallery.
		if (mListOfImagePaths.size() > 0) {
			dialogBuilder.setCancelable(false);
		} else {
			dialogBuilder.setCancelable(true);
		}
		dialogBuilder.show();
	}

	private void showCamera() {
		TouchDoxApplication.setmDocumentDtoToReplace(mSelectedDocument);
		final int[] sl = new int[2];
		mActionButton.getLocationOnScreen(sl);
		// The reveal starts at the horizontal centre of the action button. The vertical value
		// stays at the button's top edge.
		sl[0] += mActionButton.getWidth() / 2;
		startCameraFromLocation(sl, EditDocumentActivity.this, 1008);
		overridePendingTransition(0, 0);
	}

	public static void startCameraFromLocation(int[] startingLocation, Activity startingActivity,
											   int requestCode) {
		Intent intent = new Intent(startingActivity, CameraActivity.class);
		intent.putExtra("reveal_start_location", startingLocation);
		intent.putExtra("path", Const.FOLDERS.PATH);
		// Capture mode and camera choice are passed as fixed values. The result always comes back
		// under request code 1008, which is what onActivityResult handles for camera output.
		intent.putExtra("CAPTURE_MODE", 257);
		intent.putExtra("use_front_camera", false);
		startingActivity.startActivityForResult(intent, 1008);
	}

	private void updateContainerTextView() {
		if (mSelectedContainer == null) {
			mTVFolderName.setText("");
		} else {
			mTVFolderName.setText(mSelectedContainer.getNotNullName());
		}
	}

	private void updateClipsTextView() {
		if (mSelectedClips.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (MixedDto mClipDto : mSelectedClips) {
				sb.append(mClipDto.getNotNullName()).append(",");
			}

			// Removes the comma appended after the last name. The list is non-empty here, so the
			// builder is never empty. With no clips the text view keeps its previous text.
			sb.deleteCharAt(sb.length() - 1); // last comma
			mTVClips.setText(sb);
		}
	}

	private void updateLocationTextView() {
		if (mSelectedLocation == null) {
			mTVLocation.setText("");
		} else {
			mTVLocation.setText(mSelectedLocation.getNotNullName());
		}
	}

	private void moveToLocationSelection() {
		Intent intent = new Intent(EditDocumentActivity.this, FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources().getString(R.string.tag_bundle_currentoperation),
				getResources().getString(R.string.select_location));
		// Location selection sends a one-element list holding the current location, which may be
		// null. mCleanList is false here and true for clips.
		mListOfSelectionToBeSent.clear();
		ismExpandelayoutVisible = true;
		mListOfSelectionToBeSent.add(mSelectedLocation);
		b.putParcelableArrayList("data selection list", mListOfSelectionToBeSent);
		mCleanList = false;
		intent.putExtras(b);
		startActivityForResult(intent, 1001);
	}

	private void moveToClipSelection() {
		Intent intent = new Intent(EditDocumentActivity.this, FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources().getString(R.string.tag_bundle_currentoperation),
				getResources().getString(R.string.select_clip));
		ismExpandelayoutVisible = true;
		// Clips send the live selection list itself rather than a fresh copy.
		b.putParcelableArrayList("data selection list", mSelectedClips);
		mCleanList = true;
		intent.putExtras(b);
		startActivityForResult(intent, 1001);
	}

	private void moveToFolderSelection() {
		Intent intent = new Intent(EditDocumentActivity.this, FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources().getString(R.string.tag_bundle_currentoperation),
				getResources().getString(R.string.select_folder));
		ismExpandelayoutVisible = true;
		mListOfSelectionToBeSent.clear();
		mListOfSelectionToBeSent.add(mSelectedContainer);
		b.putParcelableArrayList("data selection list", mListOfSelectionToBeSent);
		intent.putExtras(b);
		startActivityForResult(intent, 1001);
	}

	public void showTagModifyFragment() {
		// Skipped while the activity is finishing. The tag document is set right after the start
		// call is made.
		if (!isFinishing()) {
			Intent intent = new Intent(getApplicationContext(), TagModifyFragment.class);
			startActivity(intent);
			TouchDoxApplication.setmTagDocumentDto(mSelectedDocument);
		}
	}

	/**
	 * Does nothing at all when there is no network connection. No request is queued for later.
	 */
	private void updateDocument() {
		String mFileMimeType = TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getName());
		if (NetworkUtility.isNetworkConnected(EditDocumentActivity.this)) {
			List<String> mTagList = new ArrayList<>();
			String documentName = mETDocumentName.getText().toString();
			// The user edits only the base name. The extension of the stored name is re-attached,
			// so typing "Invoice " for "scan.pdf" sends "Invoice.pdf".
			String typed = documentName.trim();
			String modifierName = TextUtilities.getFileExtension(mSelectedDocument.getNotNullName());
			documentName = typed + "." + modifierName;

			String binId = null;
			// No container, or the container named "Master Bin" (any case), files the document
			// under its uncategorized bin id. Any other choice uses the document's folder id.
			if (mSelectedContainer == null || mSelectedContainer.getNotNullName().equalsIgnoreCase("Master Bin")) {
				binId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());

			} else {
				binId = String.valueOf(mSelectedDocument.getFolderId());
			}

			if (mSelectedLocation != null)
				String.valueOf(mSelectedLocation.getValidObjectId());
			mTagList.clear();
			if (mSelectedClips != null && (mSelectedClips.size() > 0)) {
				for (ListDto temp : mSelectedClips) {
					mTagList.add(temp.getName());
				}
			}

			RequestUploadDocumentNewProcess request;
			// Only documents with security level "HIGH" send the private folder code. All others
			// send null in that slot.
			if (mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				request = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), documentName,
															  binId, null, false, null, mTagList, privateFolderCode,
															  mFileMimeType);
			} else {
				request = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), documentName,
															  binId, null, false, null, mTagList, null, mFileMimeType);
			}

			ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, request);
			Call<ResponseBody> call = apiInterface.updateDocument();
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (response.isSuccessful() && response.body() != null) {
						String string;
						try {
							string = response.body().string();
							ObjectMapper mapper = new ObjectMapper();
							ResponseFindDocumentById mResponseFoldersAndDocuments = mapper
																							.readValue(string,
																									   ResponseFindDocumentById.class);
							DocumentDto dto = mResponseFoldersAndDocuments.getDocumentDto();
							TouchDoxApplication.setIsSignatureMode(false);
							// Documents flagged scan-later are not registered as the next document
							// to upload.
							if (!dto.isScanLater()) {
								TouchDoxApplication.setmDocumentToUpload(dto);
							}
							mixpanel.track("Upload MetaData Success");
							TouchDoxApplication.setPaid(true);
							DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(dto);
							addDocToFav();
							// The update counter goes up only after the local DB insert and
							// addDocToFav. An IOException while reading or parsing the body skips
							// all of these steps.
							TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
							System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
							// Clears the cached documents-and-folders response once the update has
							// been stored.
							TouchDoxApplication.setmResponseDocumentsAndFolders(null);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {

				}
			});
		}
	}
}
