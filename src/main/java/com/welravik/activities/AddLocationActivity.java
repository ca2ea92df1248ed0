/*
 * Lets a user record a named location with one or two position values and an optional camera
 * photo, check the name against the user's locally stored locations, and submit it to a server.
 * Text watchers on the three fields set two flags and recolor the submit button, and a click sends
 * the add request only when both flags are set. A capture starts only once camera and storage
 * permissions are both held, and the result is saved as a single JPEG whose path is the one entry
 * of mListOfImagePaths. A successful add is stored in the local location database. If the server's
 * record carries an image, a thumbnail named by the record's id is written and the photo is
 * uploaded before the activity finishes with RESULT_OK.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestAddPhysicalCoordinate;
import com.welravik.dto.ResponseAddUpdatePhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.FileUtils;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by the view listeners, the permission and camera callbacks,
 * and the two Retrofit callbacks. On Android, Retrofit delivers enqueue callbacks on the main
 * thread, so those callbacks touch views and fields directly.
 */
public class AddLocationActivity extends BaseActivity {

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; they
     * must stay distinct so each result reaches its own branch.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 104;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 105;
    private String imageFolderPath;
    private String imageName;
    /**
     * Request code for the capture intent; onActivityResult ignores any other code.
     */
    private static final int TAKE_PHOTO = 0;
    private Toolbar toolbar;
    private EditText mETLocationDescription;
    private EditText mETLocation1;
    private EditText mETLocation2;
    private TextInputLayout mLLLocationName;
    private TextInputLayout mLLLocationPos1;
    private TextInputLayout mLLLocationPos2;
    /**
     * Set true only by the description watcher when the trimmed name passes the pattern, and
     * cleared when it fails or a duplicate is found; submission requires it together with
     * isLocation1Filled.
     */
    private boolean isDescriptionFilled;
    private LinearLayout mCaputreLocation;
    private ImageView mIVLocation;
    /**
     * Output URI given to the camera in showCamera and read back in onActivityResult; uploadFile
     * later replaces it with the media-store URI when the insert returns one.
     */
    private Uri fileUri;
    private LinearLayout mLLocationView;
    /**
     * Filled from the local database by checkDescriptionAvalablity so the typed name can be
     * compared with the user's saved names.
     */
    private List<PhysicalCoordinateDto_> mPhysicalCoordinateDto_s = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private boolean isLocation1Filled;
    /**
     * Holds the path of the last saved capture; onActivityResult clears it before adding, so it
     * has zero or one entry, and a non-empty list marks that a photo is attached.
     */
    private ArrayList<String> mListOfImagePaths = new ArrayList<>();
    /**
     * Compared with JELLY_BEAN to choose between setBackgroundDrawable and setBackground.
     */
    private int sdk;
    private TextView mTVLocationSnap;
    private Button mButtonAddModifyOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_location_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_location);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The back arrow finishes without setResult, so the caller sees RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mButtonAddModifyOperation = (Button) findViewById(R.id.btn_operation_on_location);
        mLLocationView = (LinearLayout) findViewById(R.id.ll_location_add);
        mLLLocationName = (TextInputLayout) findViewById(R.id.input_layout_location_name);
        mLLLocationPos1 = (TextInputLayout) findViewById(R.id.input_layout_location_pos);
        mLLLocationPos2 = (TextInputLayout) findViewById(R.id.input_layout_location_pos2);
        mETLocationDescription = (EditText) findViewById(R.id.et_location_description);
        mETLocationDescription.setOnLongClickListener(TextUtilities.disablePaste());
        // The watchers attached here drive the two flags and the button color; see their
        // definitions below.
        mETLocationDescription.addTextChangedListener(locationDescription);

        mETLocation1 = (EditText) findViewById(R.id.et_location_1);
        mETLocation1.setOnLongClickListener(TextUtilities.disablePaste());
        mETLocation1.addTextChangedListener(location1);

        mETLocation2 = (EditText) findViewById(R.id.et_location_2);
        mETLocation2.addTextChangedListener(location2);
        mETLocation2.setOnLongClickListener(TextUtilities.disablePaste());

        mCaputreLocation = (LinearLayout) findViewById(R.id.ll_loc_snap);
        // The capture layout, the camera icon and its caption share one check. With CAMERA held,
        // READ_EXTERNAL_STORAGE is checked next, and only the missing permission is requested.
        // onRequestPermissionsResult resumes the chain, so showCamera runs once both are granted.
        mCaputreLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AddLocationActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(AddLocationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showCamera();
                    } else {
                        ActivityCompat.requestPermissions(AddLocationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                    }
                } else {
                    ActivityCompat.requestPermissions(AddLocationActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }
        });

        mIVLocation = (ImageView) findViewById(R.id.iv_loc_snap);
        // Same permission chain as the capture layout, so a tap on the icon behaves the same way.
        mIVLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AddLocationActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(AddLocationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showCamera();
                    } else {
                        ActivityCompat.requestPermissions(AddLocationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                    }
                } else {
                    ActivityCompat.requestPermissions(AddLocationActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }
        });

        mTVLocationSnap = (TextView) findViewById(R.id.tv_loc_snap);
        // Same chain again for the caption text.
        mTVLocationSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AddLocationActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(AddLocationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showCamera();
                    } else {
                        ActivityCompat.requestPermissions(AddLocationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                    }
                } else {
                    ActivityCompat.requestPermissions(AddLocationActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }
        });

        // Asks for the camera up front only when no rationale is due. That is the case on the
        // first request and also after the user chose not to be asked again. When a rationale is
        // due, nothing is requested until a capture is tapped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }

        mButtonAddModifyOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clickability alone is not enough. enableButtonStatus may run from the duplicate
                // check while position 1 is still invalid, so both flags are checked again here.
                if (isDescriptionFilled && isLocation1Filled) {
                    mProgressDialog = new ProgressDialog(AddLocationActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                    // Not cancelable, so the back key cannot close the dialog while the add or
                    // upload is pending; the network callbacks dismiss it.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    performLocationAddOperation();
                }
            }
        });

        // setOnClickListener above makes the button clickable again, so the grey, non-clickable
        // state is applied only after the listener is attached.
        changeButtonStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Routes the results of the two permission chains. A denial with a rationale due offers a
        // retry dialog. A denial without one, when the user asked not to be asked again, goes to
        // promptSettings.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty result array, which the system delivers when the request is
                // interrupted, is ignored.
                if (grantResults.length > 0) {
                    // The inner if-else is the whole body of this if, so the else-if for
                    // PERMISSION_DENIED below pairs with this granted test, not with the storage
                    // check.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // Camera granted and storage already held, so the capture starts at
                            // once; otherwise storage is requested and its result arrives in the
                            // storage case.
                            showCamera();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                        }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            //Setting message manually and performing action on button click
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Retry issues the same request again, which lands back in this case.
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(AddLocationActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CAMERA);
                                }
                            });
                            builder.show();
                        } else {
                            promptSettings();
                        }
                    }
                }
            }
            break;

            // Reached only after the camera was granted, because every click path and the camera
            // case request storage only when CAMERA is already held, so a grant here can go
            // straight to showCamera.
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showCamera();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            //Setting message manually and performing action on button click
                            builder.setTitle("Permission Denied");
                            builder.setMessage("Without this permission the app is unable to perform operation. Are you sure you want to deny this permission?");
                            builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(AddLocationActivity.this,
                                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_STORAGE);
                                }
                            });
                            builder.show();
                        } else {
                            promptSettings();
                        }
                    }
                }
            }
            break;
        }
    }


    /**
     * Shown when a permission is denied with no rationale due. The positive button opens the app's
     * system settings page, and the negative button just closes the dialog.
     */
    private void promptSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.camera_permission_denied_heading);
        builder.setMessage(R.string.camera_permission_denied_message);
        builder.setPositiveButton(R.string.go_to_settings_heading, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToSettings();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Settings prompt with fixed storage wording and the same two buttons as promptSettings.
     */
    private void giveStoragePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Storage Permission Required");
        builder.setMessage("You have denied the storage permission. Please go to app settings and allow permissions.");
        builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToSettings();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Opens the system details page for this package, where the user can grant the permissions by
     * hand; FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
     */
    private void goToSettings() {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myAppSettings);
    }

    /**
     * Runs when the camera returns. The photo is read from fileUri, set in showCamera, because
     * with EXTRA_OUTPUT the returned Intent may be null, which is why null data is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    System.out.println("Null intent received.");
                }
                Uri selectedImage = fileUri;
                System.out.println("selectedImage=" + selectedImage);
                if (selectedImage != null) {
                    String filePath = null;
                    // Picks the file path. For a non-content scheme the DATA column is queried
                    // through the content resolver, and for a content URI its path component is
                    // used as is.
                    if (!selectedImage.getScheme().equalsIgnoreCase("content")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(proj[0]);
                            filePath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                    } else {
                        filePath = selectedImage.getPath();
                    }

                    // Thumbnail folder on external storage. The capture is written here as
                    // test.jpg, and compressImage later writes per-record files into the same
                    // folder.
                    File mCurrentImagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.THUM_NAIL.toString());

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and allocates no pixels.
                    bmOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bmOptions);
                    // Target size is roughly 400x300
                    float scalefactor = Math.min((float) bmOptions.outWidth / 400, (float) bmOptions.outHeight / 300);
                    // Sample size is the smallest power of two not below the scale factor
                    int imageScaleFactor = 1;
                    // Example: bounds of 1600x1200 give min(4.0, 4.0) = 4.0, so the loop goes 1,
                    // 2, 4 and stops at 4. Bounds of 1000x500 give min(2.5, 1.67) = 1.67 and a
                    // size of 2.
                    while (imageScaleFactor < scalefactor) {
                        imageScaleFactor = imageScaleFactor * 2;
                    }
                    bmOptions.inSampleSize = imageScaleFactor;
                    bmOptions.inJustDecodeBounds = false;
                    // The saved bitmap is decoded from fileUri by
                    // TextUtilities.decodeBitmapUsingURI with the argument 4, then re-encoded as
                    // JPEG at quality 70 over any earlier test.jpg.
                    if (filePath != null) {
                        Bitmap bitmap = TextUtilities.decodeBitmapUsingURI(this, fileUri, 4);
                        File f = new File(mCurrentImagePath.getAbsolutePath() + File.separator + "test.jpg");
                        FileOutputStream fos;
                        try {
                            fos = new FileOutputStream(f);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                            fos.flush();
                            fos.close();
                            // Only the latest captured image is kept
                            if (mListOfImagePaths != null) {
                                mListOfImagePaths.clear();
                            }
                            mListOfImagePaths.add(f.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Recycled after writing; later steps decode the file on disk again.
                        bitmap.recycle();
                    }

                    // A non-empty list means a photo was saved. It becomes the capture layout's
                    // background, and the placeholder icon and caption are hidden.
                    if (mListOfImagePaths != null && !mListOfImagePaths.isEmpty()) {
                        Drawable d = BitmapDrawable.createFromPath(mListOfImagePaths.get(0));
                        mTVLocationSnap.setVisibility(View.GONE);
                        mIVLocation.setVisibility(View.GONE);
                        mCaputreLocation.setBackground(d);
                    }

                }
            }
        }
    }

    /**
     * Writes a JPEG copy of the captured image into the thumbnail folder, using the record's id as
     * the file name, so each saved location gets its own thumbnail. Requires mListOfImagePaths to
     * hold a path. An existing file of that name is deleted and recreated, and exceptions raised
     * inside the try are only printed.
     */
    private void compressImage(PhysicalCoordinateDto_ physicalCoordinateDto_) {
        File mCurrentImagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.THUM_NAIL.toString());
        Bitmap bitmap = BitmapFactory.decodeFile(mListOfImagePaths.get(0));

        ByteArrayOutputStream bao = null;
        try {
            bao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
            // The bytes are encoded in memory first, so the file is opened only after encoding has
            // finished.
            byte[] ba = bao.toByteArray();

            File thumbnailFile = new File(mCurrentImagePath.getAbsolutePath() + File.separator + physicalCoordinateDto_.getId());
            if (!thumbnailFile.exists()) {
                thumbnailFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(thumbnailFile);
                fos.write(ba);
                fos.close();
            } else {
                thumbnailFile.delete();
                thumbnailFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(thumbnailFile);
                fos.write(ba);
                fos.close();
            }
            bitmap.recycle();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Creates the output folder if needed and launches the camera with EXTRA_OUTPUT pointing at
     * test.png in it. The URI is kept in fileUri for onActivityResult, and every capture targets
     * the same file.
     */
    private void showCamera() {
        imageFolderPath = Environment.getExternalStorageDirectory()
                .toString() + "/profileImage_Folder";
        File directory = new File(imageFolderPath);
        // The mkdirs result is ignored; it is false also when the folder already exists.
        directory.mkdirs();
        imageName = "test.png";
        fileUri = TextUtilities.getFileUri(this, new File(imageFolderPath, imageName));
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePhotoIntent, TAKE_PHOTO);
    }


    /**
     * Sends the add request built from the three fields and the signed-in user name. The image
     * field is the description plus ".jpg" when a photo was captured and null otherwise; for
     * example, a description Gate_3 with a photo gives "Gate_3.jpg". Position 2 is sent trimmed
     * and may be empty.
     */
    private void performLocationAddOperation() {
        String mLocationDescription = mETLocationDescription.getText().toString();
        String mImagePath = null;
        if (mListOfImagePaths.size() > 0) {
            mImagePath = mLocationDescription + ".jpg";
        }
        String mLocation2 = null;
        if (mETLocation2.getText() != null) {
            mLocation2 = mETLocation2.getText().toString().trim();
        }
        RequestAddPhysicalCoordinate requestAddPhysicalCoordinate = new RequestAddPhysicalCoordinate(TouchDoxApplication.getmUserName(), mLocationDescription, mETLocation1.getText().toString().trim(), mLocation2, mImagePath);
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestAddPhysicalCoordinate);
        Call<ResponseAddUpdatePhysicalCoordinates> call = apiService.addLocation();
        // On success, a returned record is inserted into the local database and the update count
        // goes up by one. If the record carries a location image, the thumbnail is written and the
        // upload starts, and the progress dialog stays open for uploadFile's callbacks. Otherwise
        // the dialog closes and the activity finishes with RESULT_OK. The "added" toast shows in
        // both cases.
        call.enqueue(new retrofit2.Callback<ResponseAddUpdatePhysicalCoordinates>() {
            @Override
            public void onResponse(Call<ResponseAddUpdatePhysicalCoordinates> call, Response<ResponseAddUpdatePhysicalCoordinates> response) {
                if (response.isSuccessful()) {
                    ResponseAddUpdatePhysicalCoordinates responseFetchOperations = response.body();
                    if (responseFetchOperations.getResponse().getData() != null) {
                        // Insert returned data into db
                        PhysicalCoordinateDto_ physicalCoordinateDto_ = responseFetchOperations.getResponse().getData();
                        LocationDBHelper.getInstance(getApplicationContext()).insertSingleLocation(physicalCoordinateDto_);
                        TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount() + 1));
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    }

                    // Both the record and its locationImage must be present for an upload, so a
                    // record without an image ends the flow here.
                    if (responseFetchOperations.getResponse().getData() != null && responseFetchOperations.getResponse().getData().getLocationImage() != null) {
                        compressImage(responseFetchOperations.getResponse().getData());
                        uploadFile(responseFetchOperations.getResponse().getData().getId(), "LOCATION_IMAGE");
                    } else {
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        AddLocationActivity.this.finish();
                    }
                    Toast.makeText(AddLocationActivity.this, getResources().getString(R.string.added_heading), Toast.LENGTH_SHORT).show();
                } else {
                    // Non-2xx responses are routed to onFailure, so they get the same dialog
                    // dismissal and error toast as network errors.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseAddUpdatePhysicalCoordinates> call, Throwable t) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                Toast.makeText(AddLocationActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        File file = FileUtils.getFile(this, fileUri);
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(getContentResolver().getType(fileUri)),
                        file
                );

        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse("text/plain"), descriptionString);
    }

    /**
     * Uploads the captured image for record returnId, with locationImage sent as the imageFor
     * part. Together with the increment after the insert, a location added with an image raises
     * the update count by two.
     */
    private void uploadFile(final Long returnId, final String locationImage) {
        Bitmap bitmap = BitmapFactory.decodeFile(mListOfImagePaths.get(0));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        // insertImage returns the new item's URI as a string, or null when the insert fails. In
        // that case fileUri keeps the camera's output URI for prepareFilePart.
        String pathName = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        if (pathName != null) {
            fileUri = Uri.parse(pathName);
        }

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);

        MultipartBody.Part file = prepareFilePart("file", fileUri);
        RequestBody id = createPartFromString(String.valueOf(returnId));
        RequestBody username = createPartFromString(TouchDoxApplication.getmUserName());
        RequestBody token = createPartFromString(TouchDoxApplication.getmToken());
        RequestBody imageFor = createPartFromString(locationImage);
        // The text parts are sent under these keys alongside the file part.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("id", id);
        map.put("username", username);
        map.put("token", token);
        map.put("imageFor", imageFor);

        TouchDoxApplication.setIsUpload(true);
        final Call<ResponseBody> call = apiInterface.uploadFileWithPartMap(map, file);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx responses take the failure path.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.v("Upload", "success");
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                TouchDoxApplication.setUpdateCount((TouchDoxApplication.getUpdateCount() + 1));
                System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                AddLocationActivity.this.setResult(Activity.RESULT_OK);
                AddLocationActivity.this.finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Upload error:", String.valueOf(t.getMessage()));
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mLLocationView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }


    /**
     * Compares the typed name with the user's locally saved names, ignoring case. A match shows
     * the "already exists" error, clears isDescriptionFilled and stops the scan. Each non-matching
     * entry of the same user clears the error and enables the button. Entries of other users are
     * skipped, and a failed fetch leaves the state unchanged.
     */
    private void checkDescriptionAvalablity() {
        LocationDBHelper.getInstance(getApplicationContext()).fetchPhysicalCoordinates(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseFetchPhysicalCoordinates mResponseFetchPhysicalCoordinates = (ResponseFetchPhysicalCoordinates) object;
                if (mResponseFetchPhysicalCoordinates.getCollectionOfCoordinate().getPhysicalCoordinateDtos() != null && mResponseFetchPhysicalCoordinates.getCollectionOfCoordinate().getPhysicalCoordinateDtos().size() > 0) {
                    // Only the entries of the first coordinate group are compared; they are
                    // appended to mPhysicalCoordinateDto_s.
                    mPhysicalCoordinateDto_s.addAll(mResponseFetchPhysicalCoordinates.getCollectionOfCoordinate().getPhysicalCoordinateDtos().get(0).getPhysicalCoordinateDtos());
                    for (PhysicalCoordinateDto_ physicalCoordinateDto_ : mPhysicalCoordinateDto_s) {
                        if (physicalCoordinateDto_.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            if (physicalCoordinateDto_.getDescription().equalsIgnoreCase(mETLocationDescription.getText().toString())) {
                                mLLLocationName.setError(getResources().getString(R.string.err_msg_this_location_already_exists));
                                mLLLocationName.setErrorEnabled(true);
                                isDescriptionFilled = false;
                                break;
                            } else {
                                mLLLocationName.setErrorEnabled(false);
                                enableButtonStatus();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(AdxDataError error) {

            }
        });
    }

    /**
     * Watches the name field. After each change, an empty trimmed text gets the required-field
     * error. Text failing TextUtilities.matchNameMessagePattern gets the character error for 1 to
     * 32 characters and the length error otherwise; for example, 40 characters yields the
     * 32-character message. Text passing it sets isDescriptionFilled and runs the duplicate check.
     * Every failure greys the button.
     */
    private final TextWatcher locationDescription = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence mCharSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence mCharSequence, int i, int i1, int i2) {
            // Greys the button while typing as soon as the text fails the pattern;
            // afterTextChanged then sets the exact message.
            String startString = mETLocationDescription.getText().toString().trim();
            if (!TextUtilities.matchNameMessagePattern(startString)) {
                mLLLocationName.setError(TextUtilities.getColoredText(getString(R.string.this_is_a_required_field), "white"));
                mLLLocationName.setErrorEnabled(true);
                changeButtonStatus();
            }
        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            if (TextUtils.isEmpty(mETLocationDescription.getText().toString().trim())) {
                mLLLocationName.setError(TextUtilities.getColoredText(getString(R.string.this_is_a_required_field), "white"));
                isDescriptionFilled = false;
                changeButtonStatus();
            } else if (!TextUtilities.matchNameMessagePattern(mETLocationDescription.getText().toString().trim())) {
                isDescriptionFilled = false;
                // The length test splits a pattern failure into a character error for 1 to 32
                // characters and a length error for 33 or more.
                if ((mETLocationDescription.getText().toString().trim().length() > 0) && mETLocationDescription.getText().toString().trim().length() < 33) {
                    mLLLocationName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), "white"));
                    mLLLocationName.setErrorEnabled(true);
                    changeButtonStatus();
                } else {
                    mLLLocationName.setError(TextUtilities.getColoredText(getString(R.string.not_more_than_32_characters_allowed), "white"));
                    mLLLocationName.setErrorEnabled(true);
                    changeButtonStatus();
                }
            } else {
                // The flag is set before the duplicate check, which may clear it again when a
                // match is found.
                isDescriptionFilled = true;
                checkDescriptionAvalablity();
            }
        }
    };

    /**
     * Applies the same rules as the name watcher to position 1 and sets isLocation1Filled; a valid
     * value enables the button without a duplicate check.
     */
    private final TextWatcher location1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence mCharSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence mCharSequence, int i, int i1, int i2) {
            String startString = mETLocation1.getText().toString().trim();
            if (!TextUtilities.matchNameMessagePattern(startString)) {
                mLLLocationPos1.setError(TextUtilities.getColoredText(getString(R.string.this_is_a_required_field), "white"));
                mLLLocationPos1.setErrorEnabled(true);
                changeButtonStatus();
            }
        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            if (TextUtils.isEmpty(mETLocation1.getText().toString().trim())) {
                mLLLocationPos1.setError(TextUtilities.getColoredText(getString(R.string.this_is_a_required_field), "white"));
                isLocation1Filled = false;
                changeButtonStatus();
            } else if (!TextUtilities.matchNameMessagePattern(mETLocation1.getText().toString().trim())) {
                isLocation1Filled = false;
                if ((mETLocation1.getText().toString().trim().length() > 0) && mETLocation1.getText().toString().trim().length() < 33) {
                    mLLLocationPos1.setError(TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), "white"));
                    mLLLocationPos1.setErrorEnabled(true);
                    changeButtonStatus();
                } else {
                    mLLLocationPos1.setError(TextUtilities.getColoredText(getString(R.string.not_more_than_32_characters_allowed), "white"));
                    mLLLocationPos1.setErrorEnabled(true);
                    changeButtonStatus();
                }
            } else {
                isLocation1Filled = true;
                mLLLocationName.setErrorEnabled(false);
                enableButtonStatus();
            }
        }
    };

    /**
     * Position 2 is optional: this watcher only shows or clears errors and never touches a flag or
     * the button, so its content does not gate submission.
     */
    private final TextWatcher location2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence mCharSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence mCharSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            String startString = mETLocation2.getText().toString().trim();
            if (!TextUtilities.matchNameMessagePattern(startString)) {
                if ((mETLocation2.getText().toString().trim().length() > 0) && mETLocation2.getText().toString().trim().length() < 33) {
                    mLLLocationPos2.setError(TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), "white"));
                    mLLLocationPos2.setErrorEnabled(true);
                } else {
                    mLLLocationPos2.setError(TextUtilities.getColoredText(getString(R.string.not_more_than_32_characters_allowed), "white"));
                    mLLLocationPos2.setErrorEnabled(true);
                }
            } else {
                mLLLocationName.setErrorEnabled(false);
            }
        }
    };

    /**
     * Orange background, white text and clickable. It does not check the flags, and the click
     * handler checks them again.
     */
    public void enableButtonStatus() {
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            mButtonAddModifyOperation.setBackgroundDrawable(getResources().getDrawable(R.color.orange));
        } else {
            mButtonAddModifyOperation.setBackground(getResources().getDrawable(R.color.orange));
        }

        mButtonAddModifyOperation.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
        mButtonAddModifyOperation.setClickable(true);
    }

    /**
     * Grey background and text, and not clickable, so clicks do not reach the listener until
     * enableButtonStatus runs.
     */
    public void changeButtonStatus() {
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            mButtonAddModifyOperation.setBackgroundDrawable(getResources().getDrawable(com.scanlibrary.R.color.black_26));
        } else {
            mButtonAddModifyOperation.setBackground(getResources().getDrawable(com.scanlibrary.R.color.black_26));
        }

        mButtonAddModifyOperation.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
        mButtonAddModifyOperation.setClickable(false);
    }
}
